<%@ include file="/inc/head.jspf" %><% String mod = "ex", flag = "query"; %><%@ include file="BlQueryForm.jspf" %>
