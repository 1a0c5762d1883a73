<%@ include file="/inc/head.jspf" %><% String mod = "in", flag = "query"; %><%@ include file="BlQueryForm.jspf" %>
