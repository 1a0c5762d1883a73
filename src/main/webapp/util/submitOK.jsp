<%@ include file="/inc/head.jspf" %><html><head><title>提交</title></head><body>
<b:message/>
<% if (request.getAttribute("errmsg") == null && request.getAttribute("expmsg") == null) { %>提交成功<% } %>
<%=h(request.getAttribute("retVal"))%>
<a href="javascript:history.back()">返回</a>
</body></html>
