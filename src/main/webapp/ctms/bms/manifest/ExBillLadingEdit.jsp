<%@ include file="/inc/head.jspf" %><% String mod = "ex"; %><%@ include file="BlForm.jspf" %>
