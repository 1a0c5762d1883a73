<%@ include file="/inc/head.jspf" %><html><head><title>权限</title>
<style>tr[id^=tr] { display: table-row !important; }</style>
</head><body>
<b:message/>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="saveRight">
<input type="hidden" name="userId" value="<%=h(request.getAttribute("userId"))%>">
用户 <%=h(request.getAttribute("userId"))%>
<% Vector v = (Vector) request.getAttribute("rightTreeV");
  for (int i = 0; v != null && i < v.size(); i++) { %><%=v.get(i)%>
<% } %>
<input type="submit" value="保存权限">
</form>
</body></html>
