<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>超期箱</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="outdateCts">
zone_no <input type="text" name="zone_no" value="<%=h(request.getParameter("zone_no"))%>">
container_no <input type="text" name="container_no" value="<%=h(request.getParameter("container_no"))%>">
company_id <input type="text" name="company_id" value="<%=h(request.getParameter("company_id"))%>">
alert_days <input type="text" name="alert_days" value="<%=h(request.getParameter("alert_days"))%>">
<input type="submit" value="查询"></form>
cyCtList <%=rows(request.getAttribute("cyCtList"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
