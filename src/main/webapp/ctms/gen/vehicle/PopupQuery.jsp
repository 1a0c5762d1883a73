<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>选择车辆</title></head><body>
<% boolean links = false; %><%@ include file="list.jspf" %>
</body></html>
