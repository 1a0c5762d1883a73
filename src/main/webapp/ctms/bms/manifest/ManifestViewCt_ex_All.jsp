<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>舱单箱</title></head><body>
<b:message/>
<%= ctList(request.getAttribute("manifestCts_ex_All")) %>
</body></html>
