<%@ include file="/inc/head.jspf" %><html><head><title>报表定义</title></head><body>
<b:message/>
<% String path = h(request.getAttribute("tree_path")); %>
<form method="post" action="ReportDefineCtrl"><input type="hidden" name="action_flag" value="list">
目录 <input type="text" name="tree_path" value="<%=path%>"> <input type="submit" value="查询"> <a href="GenFolderCtrl?action_flag=select&tree_root=&back=ReportDefineCtrl%3Faction_flag%3Dlist">选择目录</a></form>
<a href="ReportDefineCtrl?action_flag=new&tree_path=<%=path%>">新增报表</a>
<table border="1">
<tr><th>报表编号</th><th>名称</th><th>类型</th><th>目录</th><th>状态</th><th>级别</th><th>模板</th><th>修改人</th><th>修改时间</th><th></th></tr>
<% DBSets l = (DBSets) request.getAttribute("rptDefList");
   if (l != null && !l.isEmpty()) while (l.next()) { String id = h(l.getStringValue("report_id")); %>
<tr><td><a href="ReportDefineCtrl?action_flag=open&report_id=<%=id%>"><%=id%></a></td><td><%=h(l.getStringValue("title_desc"))%></td><td><%=h(l.getStringValue("report_type"))%></td><td><%=h(l.getStringValue("tree_path"))%></td><td><%=h(l.getStringValue("status"))%></td><td><%=h(l.getStringValue("rpt_level"))%></td><td><%=h(l.getStringValue("template_name"))%></td><td><%=h(l.getStringValue("modi_user_id"))%></td><td><%=h(l.getStringValue("modi_date"))%></td>
<td><a href="ReportDefineCtrl?action_flag=uploadPage&report_id=<%=id%>">上载模板</a>
<a href="ReportDefineCtrl?action_flag=delete&report_id=<%=id%>&tree_path=<%=path%>">删除</a>
<form method="post" action="ReportDefineCtrl"><input type="hidden" name="action_flag" value="changeDir"><input type="hidden" name="report_id" value="<%=id%>">
<input type="hidden" name="tree_path" value="<%=path%>"><input type="text" name="new_path" size="8"><input type="submit" value="移动"></form></td></tr>
<% } %>
</table>
</body></html>
