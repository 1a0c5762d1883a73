<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/bms/manifest/mf.jspf" %><html><head><title>中转舱单</title></head><body>
<b:message/>
<form method="post" action="BmsTurnportCtrl">
<% String[] q = {"manifest_no", "manifest_type", "voyage_no", "ar_date1", "ar_date2", "company_id", "ship_id", "bl_no", "status", "container_no", "page", "orderBy"};
   for (int i = 0; i < q.length; i++) { %><%=q[i]%> <input name="<%=q[i]%>" value="<%=h(request.getParameter(q[i]))%>"> <% } %>
<button name="action_flag" value="query">查询</button> <button name="action_flag" value="delete">删除所选</button>
<table border="1"><tr><th></th><th>舱单号</th><th>类型</th><th>航次</th><th>公司</th><th>船舶</th><th>日期</th><th>状态</th></tr>
<% Collection list = (Collection) request.getAttribute("manifestList");
   if (list != null) for (Object o : list) { if (!(o instanceof BmsManifestDO)) { %><tr><td colspan="8">共 <%=o%> 页</td></tr><% continue; } BmsManifestDO m = (BmsManifestDO) o; String k = "manifest_no=" + h(m.getManifestNo()); %>
<tr><td><input type="checkbox" name="itmCheck" value="<%=h(m.getManifestNo())%>"></td><td><a href="BmsTurnportCtrl?action_flag=view&<%=k%>"><%=h(m.getManifestNo())%></a></td><td><%=h(m.getManifestType())%></td><td><%=h(m.getVoyageNo())%></td><td><%=h(m.getCompanyId())%></td><td><%=h(m.getOptionalDesc())%></td><td><%=d(m.getArDate())%></td><td><%=h(m.getStatus())%> <a href="BmsTurnportCtrl?action_flag=update&<%=k%>">编辑</a></td></tr>
<% } %></table></form>
<a href="BmsTurnportCtrl?action_flag=new">新建</a>
</body></html>
