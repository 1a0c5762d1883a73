<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>舱单箱</title></head><body>
<b:message/>
<p>舱单 <%= h(request.getAttribute("manifest_no")) %></p><%= ctList(request.getAttribute("manifestCts")) %>
<%= blTable(request.getAttribute("billLadingList"), h(request.getAttribute("mod_status"))) %>
</body></html>
