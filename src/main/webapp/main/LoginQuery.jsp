<%@ include file="/inc/head.jspf" %><html><head><title>登录日志</title></head><body>
<b:message/>
<form method="post" action="LoginCtrl">
<input type="hidden" name="action_flag" value="logquery">
用户 <input type="text" name="user_id" value="<%=h(request.getParameter("user_id"))%>">
日期(YYYY-MM-DD) <input type="text" name="login_time" value="<%=h(request.getParameter("login_time"))%>">
<input type="submit" value="查询">
</form>
<table border="1">
<tr><th>用户</th><th>姓名</th><th>登录时间</th><th>登录IP</th><th>状态</th><th>登出时间</th></tr>
<% DBSets logList = (DBSets) request.getAttribute("logList");
   if (logList != null && !logList.isEmpty()) while (logList.next()) { %>
<tr><td><%=h(logList.getStringValue("user_id"))%></td><td><%=h(logList.getStringValue("user_name"))%></td><td><%=h(logList.getStringValue("login_time"))%></td><td><%=h(logList.getStringValue("login_ip"))%></td><td><%=h(logList.getStringValue("login_status"))%></td><td><%=h(logList.getStringValue("logout_time"))%></td></tr>
<% } %>
</table>
</body></html>
