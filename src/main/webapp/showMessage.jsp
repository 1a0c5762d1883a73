<%@ include file="/inc/head.jspf" %><html><head><title>系统提示</title></head><body>
<%=h(request.getAttribute("errormsg"))%>
<b:message/>
</body></html>
