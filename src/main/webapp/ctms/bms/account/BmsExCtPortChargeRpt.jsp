<%@ include file="/inc/head.jspf" %><% String rptFlag = "exCtPortChargeRpt"; String[] fares = {"06"}; %><%@ include file="BmsRpt.jspf" %>
