<%@ include file="/inc/head.jspf" %><html><head><title>其它部门用户</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="addOtherUsers">
<input type="hidden" name="parentId" value="<%=h(request.getAttribute("parentId"))%>"><input type="hidden" name="parentLevel" value="<%=h(request.getParameter("parentLevel"))%>">
<table border="1"><tr><th></th><th>用户</th><th>姓名</th><th>有效</th></tr>
<% DBSets d = (DBSets) request.getAttribute("otherUsers");
   if (d != null && !d.isEmpty()) while (d.next()) { %>
<tr><td><input type="checkbox" name="chkUserId" value="<%=h(d.getStringValue("user_id"))%>"></td><td><%=h(d.getStringValue("user_id"))%></td><td><%=h(d.getStringValue("chn_name"))%></td><td><%=h(d.getStringValue("active"))%></td></tr>
<% } %></table>
<input type="submit" value="加入本部门">
</form>
<a href="SysUserCtrl?action_flag=query&parentId=<%=h(request.getAttribute("parentId"))%>&parentLevel=<%=h(request.getParameter("parentLevel"))%>">返回</a>
</body></html>
