<%@ include file="/inc/head.jspf" %><% String[] attrs = {"thruputV"}; %><%@ include file="rpt.jspf" %>
