<%@ include file="/inc/head.jspf" %><% String[] attrs = {"recordsV"}; %><%@ include file="rpt.jspf" %>
