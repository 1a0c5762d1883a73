<%@ include file="/inc/head.jspf" %><% String[] attrs = {"sRpt2TypeD"}; %><%@ include file="rpt.jspf" %>
