<%@ include file="/inc/head.jspf" %><% String[] attrs = {"sRpt7TypeV"}; %><%@ include file="rpt.jspf" %>
