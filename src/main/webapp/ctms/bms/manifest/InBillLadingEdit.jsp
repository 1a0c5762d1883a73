<%@ include file="/inc/head.jspf" %><% String mod = "in"; %><%@ include file="BlForm.jspf" %>
