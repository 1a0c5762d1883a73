<%@ include file="/inc/head.jspf" %><html><head><title>报表定义</title></head><body>
<b:message/>
<% DBSets d = (DBSets) request.getAttribute("rptDef");
   if (d == null || d.isEmpty() || !d.next()) { d = new DBSets(); }
   String id = h(d.getStringValue("report_id"));
   String level = d.getStringValue("rpt_level"), path = request.getParameter("tree_path");
   if (path == null) path = d.getStringValue("tree_path"); %>
<form method="post" action="ReportDefineCtrl"><input type="hidden" name="action_flag" value="save">
<input type="hidden" name="report_id" value="<%=id%>">报表编号 <%=id%><br>
名称 <input type="text" name="title_desc" value="<%=h(d.getStringValue("title_desc"))%>"><br>
类型 <input type="text" name="report_type" value="<%=h(d.getStringValue("report_type"))%>"><br>
存储过程 <input type="text" name="sql_proc" value="<%=h(d.getStringValue("sql_proc"))%>"><br>
目录 <input type="text" name="tree_path" value="<%=h(path)%>"> <a href="GenFolderCtrl?action_flag=select&tree_root=&back=ReportDefineCtrl%3Faction_flag%3D<%=id.equals("") ? "new" : "open%26report_id%3D" + id%>">选择目录</a><br>
状态 <input type="text" name="status" value="<%=h(d.getStringValue("status"))%>"><br>
级别 <select name="rpt_level"><option value=""></option>
<% DBSets lv = (DBSets) request.getAttribute("levelList");
   if (lv != null && !lv.isEmpty()) while (lv.next()) { String v = lv.getStringValue("rpt_level"); %>
<option value="<%=h(v)%>"<%=v.equals(level) ? " selected" : ""%>><%=h(lv.getStringValue("level_desc"))%></option>
<% } %></select><br>
模板 <%=h(d.getStringValue("template_name"))%><br>
<input type="submit" value="保存"></form>
<% if (!id.equals("")) { %>
<a href="ReportDefineCtrl?action_flag=uploadPage&report_id=<%=id%>">上载模板</a>
<a href="ReportDefineCtrl?action_flag=list&tree_path=<%=h(d.getStringValue("tree_path"))%>">返回列表</a>
<table border="1"><tr><th>序号</th><th>参数</th><th>类型</th><th>可选值</th><th>标签</th><th>必须</th><th></th></tr>
<% DBSets a = (DBSets) request.getAttribute("rptArgs");
   if (a != null && !a.isEmpty()) while (a.next()) { %>
<tr><td><%=h(a.getStringValue("seq"))%></td><td><%=h(a.getStringValue("arg_key"))%></td><td><%=h(a.getStringValue("arg_type"))%></td><td><%=h(a.getStringValue("sel_value"))%></td><td><%=h(a.getStringValue("arg_label"))%></td><td><%=h(a.getStringValue("required"))%></td>
<td><a href="ReportDefineCtrl?action_flag=delArg&report_id=<%=id%>&seq=<%=h(a.getStringValue("seq"))%>">删除</a></td></tr>
<% } %></table>
<form method="post" action="ReportDefineCtrl"><input type="hidden" name="action_flag" value="saveArg"><input type="hidden" name="report_id" value="<%=id%>">
序号 <input type="text" name="seq" size="3"> 参数 <input type="text" name="arg_key"> 类型 <select name="arg_type"><option value="2">字符</option><option value="1">整数</option><option value="3">日期</option><option value="4">月份</option></select>
可选值 <input type="text" name="sel_value"> 标签 <input type="text" name="arg_label"> 必须 <select name="required"><option value="0">否</option><option value="1">是</option></select>
<input type="submit" value="保存参数"></form>
<% } %>
</body></html>
