<%@ include file="/inc/head.jspf" %><% String rptFlag = "inCtPortChargeRpt"; String[] fares = {"05"}; %><%@ include file="BmsRpt.jspf" %>
