<%@ include file="/inc/head.jspf" %><% String rptFlag = "inCtMonthFareRpt"; String[] fares = {"00"}; %><%@ include file="BmsRpt.jspf" %>
