<%@ include file="/inc/head.jspf" %><% String[] attrs = {"thruputAV"}; %><%@ include file="rpt.jspf" %>
