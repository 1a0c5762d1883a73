<%@ include file="/inc/head.jspf" %><% String[] attrs = {"thruputAV", "ctTeuV"}; %><%@ include file="rpt.jspf" %>
