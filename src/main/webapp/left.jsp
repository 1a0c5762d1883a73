<%@ include file="/inc/head.jspf" %><html><head><title>菜单</title></head><body>
<b:message/>
<ul><% Vector m = (Vector) request.getAttribute("mainMenu");
  for (int i = 0; m != null && i < m.size(); i++) { Object o = m.get(i);
    Vector v = o instanceof Vector ? (Vector) o : new Vector(Collections.singletonList(o));
    for (int j = 0; j < v.size(); j++) { com.eltemex.ums.dao.SysModulesDO d = (com.eltemex.ums.dao.SysModulesDO) v.get(j); %>
<li style="margin-left:<%=o == v ? 16 : 0%>px"><% if (d.getUrl() == null) { %><b><%=h(d.getChnDesc())%></b><% } else { %><a href="<%=request.getContextPath()%>/<%=h(d.getUrl())%>" target="main"><%=h(d.getChnDesc())%></a><% } %></li>
<% } } %></ul>
<a href="<%=request.getContextPath()%>/SysUsersCtrl?action_flag=logout" target="_top">退出</a>
</body></html>
