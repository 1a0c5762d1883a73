<%@ include file="/inc/head.jspf" %><html><head><title>组织架构</title>
<style>tr[id^=tr] { display: table-row !important; }</style>
<script>function queryChild(id, level, name) { location = "SysUsersCtrl?action_flag=query&parentUserId=" + encodeURIComponent(id) + "&parentLevel=" + encodeURIComponent(level); }</script>
</head><body>
<b:message/>
<a href="SysUsersCtrl?action_flag=newDept&parentUserId=G&parentLevel=-1">新增顶级部门</a>
<% Vector v = (Vector) request.getAttribute("treeV");
  for (int i = 0; v != null && i < v.size(); i++) { %><%=v.get(i)%>
<% } %>
</body></html>
