<%@ include file="/inc/head.jspf" %><html><head><title>CTMS</title></head><body>
<%@ include file="/inc/menu.jspf" %>
</body></html>
