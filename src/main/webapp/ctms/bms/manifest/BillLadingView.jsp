<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>提单</title></head><body>
<b:message/>
<%= blView(request.getAttribute("billLadingDo")) %>
</body></html>
