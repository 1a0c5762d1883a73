<%@ include file="/inc/head.jspf" %><% String rptFlag = "blChargeMonthRpt"; String[] fares = {}; %><%@ include file="BmsRpt.jspf" %>
