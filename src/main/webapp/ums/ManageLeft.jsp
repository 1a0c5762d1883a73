<%@ include file="/inc/head.jspf" %><html><head><title>部门</title></head><body>
<b:message/>
<a href="SysUserCtrl?action_flag=query&parentId=&parentLevel=-1" target="main">全部顶级部门</a>
<ul><% String[] lists = {"rootList", "deptTreeList"};
  for (int i = 0; i < 2; i++) { DBSets d = (DBSets) request.getAttribute(lists[i]);
    if (d != null && !d.isEmpty()) while (d.next()) { %>
<li><%=h(d.getStringValue("parent_user"))%> / <a href="SysUserCtrl?action_flag=query&parentId=<%=h(d.getStringValue("user_id"))%>&parentLevel=<%=h(d.getStringValue("user_level"))%>" target="main"><%=h(d.getStringValue("chn_name"))%> (<%=h(d.getStringValue("user_id"))%>)</a></li>
<% } } %></ul>
</body></html>
