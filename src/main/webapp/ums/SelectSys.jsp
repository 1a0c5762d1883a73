<%@ include file="/inc/head.jspf" %><html><head><title>选择系统</title></head><body>
<b:message/>
<% String[] k = {"mainMenu", "childMenu"};
  for (int n = 0; n < 2; n++) { Vector v = (Vector) request.getAttribute(k[n]); %><ul>
<% for (int i = 0; v != null && i < v.size(); i++) { com.eltemex.ums.dao.SysModulesDO d = (com.eltemex.ums.dao.SysModulesDO) v.get(i); %>
<li><a href="<%=request.getContextPath()%>/<%=n == 0 ? "SysUsersCtrl?action_flag=showPageList&module=" + h(d.getSysId()) : h(d.getUrl())%>"><%=h(d.getChnDesc())%></a></li>
<% } %></ul><% } %>
</body></html>
