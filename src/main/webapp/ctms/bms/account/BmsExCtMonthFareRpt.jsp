<%@ include file="/inc/head.jspf" %><% String rptFlag = "exCtMonthFareRpt"; String[] fares = {"01","02"}; %><%@ include file="BmsRpt.jspf" %>
