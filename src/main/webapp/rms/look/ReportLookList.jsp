<%@ include file="/inc/head.jspf" %><html><head><title>报表查看</title></head><body>
<b:message/>
<form method="post" action="ReportLookCtrl"><input type="hidden" name="action_flag" value="list">
目录 <input type="text" name="tree_path" value="<%=h(request.getAttribute("tree_path"))%>"> <input type="submit" value="查询"> <a href="GenFolderCtrl?action_flag=select&tree_root=&back=ReportLookCtrl%3Faction_flag%3Dlist">选择目录</a></form>
<table border="1"><tr><th>报表编号</th><th>名称</th><th>类型</th><th>模板</th></tr>
<% DBSets l = (DBSets) request.getAttribute("rptDefList");
   if (l != null && !l.isEmpty()) while (l.next()) { String id = h(l.getStringValue("report_id")); %>
<tr><td><a href="ReportLookCtrl?action_flag=open&report_id=<%=id%>"><%=id%></a></td><td><%=h(l.getStringValue("title_desc"))%></td><td><%=h(l.getStringValue("report_type"))%></td><td><%=h(l.getStringValue("template_name"))%></td></tr>
<% } %></table>
</body></html>
