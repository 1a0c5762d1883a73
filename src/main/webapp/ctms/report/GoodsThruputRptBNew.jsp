<%@ include file="/inc/head.jspf" %><% String[] attrs = {"gRpt2V"}; %><%@ include file="rpt.jspf" %>
