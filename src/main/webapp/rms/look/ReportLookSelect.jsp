<%@ include file="/inc/head.jspf" %><html><head><title>报表查询条件</title></head><body>
<b:message/>
<% DBSets d = (DBSets) request.getAttribute("rptDef");
   if (d == null || d.isEmpty() || !d.next()) { d = new DBSets(); } %>
<form method="post" action="ReportLookCtrl"><input type="hidden" name="action_flag" value="report">
<input type="hidden" name="report_id" value="<%=h(d.getStringValue("report_id"))%>"><%=h(d.getStringValue("title_desc"))%><br>
<% DBSets a = (DBSets) request.getAttribute("rptArgs");
   if (a != null && !a.isEmpty()) while (a.next()) { %>
<%=h(a.getStringValue("arg_label"))%><%=a.getStringValue("required").equals("1") ? "*" : ""%> <input type="text" name="<%=h(a.getStringValue("arg_key"))%>" value="<%=h(a.getStringValue("sel_value"))%>"><br>
<% } %>
格式 <select name="print_format"><option value="html">HTML</option><option value="pdf">PDF</option><option value="xls">XLS</option><option value="view">预览</option><option value="print">打印</option></select>
<input type="submit" value="生成报表"></form>
</body></html>
