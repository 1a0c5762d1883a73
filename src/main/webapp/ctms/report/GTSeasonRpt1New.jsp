<%@ include file="/inc/head.jspf" %><% String[] attrs = {"sRpt1TypeD"}; %><%@ include file="rpt.jspf" %>
