<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>选择公司</title></head><body>
<% boolean links = false; %><%@ include file="query.jspf" %>
</body></html>
