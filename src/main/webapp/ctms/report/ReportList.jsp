<%@ include file="/inc/head.jspf" %><% String[] attrs = {"statNos"}; %><%@ include file="rpt.jspf" %>
