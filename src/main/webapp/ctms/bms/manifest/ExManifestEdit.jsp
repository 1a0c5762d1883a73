<%@ include file="/inc/head.jspf" %><% String mod = "ex"; %><%@ include file="ManifestForm.jspf" %>
