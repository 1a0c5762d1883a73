<%@ include file="/inc/head.jspf" %><% String pu = h(request.getAttribute("parentUserId")), pn = h(request.getAttribute("parentChnName")), pl = h(request.getAttribute("parentLevel")); %><html><head><title>加入用户</title></head><body>
<b:message/>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="joinUser">
<input type="hidden" name="parentUserId" value="<%=pu%>"><input type="hidden" name="parentChnName" value="<%=pn%>">
<input type="hidden" name="parentLevel" value="<%=pl%>"><input type="hidden" name="userLevel" value="<%=h(request.getAttribute("userLevel"))%>">
<table border="1"><tr><th></th><th>用户</th><th>姓名</th><th>有效</th></tr>
<% Vector v = (Vector) request.getAttribute("allUsersList"); int pages = 0;
  for (int i = 0; v != null && i < v.size(); i++) { Object e = v.get(i);
    if (e instanceof Integer) { pages = (Integer) e; continue; } SysUsersDO o = (SysUsersDO) e; %>
<tr><td><input type="checkbox" name="checkList" value="<%=h(o.getUserId())%>"></td><td><%=h(o.getUserId())%></td><td><%=h(o.getChnName())%></td><td><%=h(o.getActive())%></td></tr>
<% } %></table>
<input type="submit" value="加入 <%=pn%>">
</form>
<% for (int p = 1; p <= pages; p++) { %><a href="SysUsersCtrl?action_flag=getAll&page=<%=p%>&parentUserId=<%=pu%>&parentChnName=<%=pn%>&parentLevel=<%=pl%>"><%=p%></a> <% } %>
</body></html>
