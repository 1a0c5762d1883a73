<%@ include file="/inc/head.jspf" %><% String mod = "in"; %><%@ include file="ManifestForm.jspf" %>
