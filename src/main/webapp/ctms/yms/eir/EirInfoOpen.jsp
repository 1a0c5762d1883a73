<%@ include file="/inc/head.jspf" %><html><head><title>新建交接单</title></head><body>
<b:message/>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="new">
<input type="hidden" name="reqType" value="<%=h(request.getAttribute("reqType"))%>">
<input type="hidden" name="turnport" value="<%=h(request.getAttribute("turnport"))%>">
提单号 <input type="text" name="blNo" value="<%=h(request.getParameter("blNo"))%>">
<input type="submit" value="新建">
</form>
</body></html>
