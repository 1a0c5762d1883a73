<%@ include file="/inc/head.jspf" %><% String mod = "in", flag = "preBL"; %><%@ include file="BlQueryForm.jspf" %>
