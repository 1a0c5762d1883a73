<%@ include file="/inc/head.jspf" %><html><head><title>全部用户</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="allUsersQuery">
用户 <input type="text" name="qryUserId" value="<%=h(request.getAttribute("qryUserId"))%>">
姓名 <input type="text" name="qryChnName" value="<%=h(request.getAttribute("qryChnName"))%>">
<input type="submit" value="查询">
</form>
<table border="1"><tr><th>用户</th><th>姓名</th><th>有效</th><th>电话</th></tr>
<% DBSets d = (DBSets) request.getAttribute("allUsers");
   if (d != null && !d.isEmpty()) while (d.next()) { %>
<tr><td><a href="SysUserCtrl?action_flag=userInfoOpen&userId=<%=h(d.getStringValue("user_id"))%>"><%=h(d.getStringValue("user_id"))%></a></td><td><%=h(d.getStringValue("chn_name"))%></td><td><%=h(d.getStringValue("active"))%></td><td><%=h(d.getStringValue("phone_no"))%></td></tr>
<% } %></table>
</body></html>
