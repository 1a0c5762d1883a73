<%@ include file="/inc/head.jspf" %><% String[] attrs = {"sRpt7V"}; %><%@ include file="rpt.jspf" %>
