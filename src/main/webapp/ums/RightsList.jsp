<%@ include file="/inc/head.jspf" %><% String self = (String) request.getAttribute("selfRights"), group = (String) request.getAttribute("groupRights"); %><html><head><title>权限设置</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="rightsList">
用户 <input type="text" name="userId" value="<%=h(request.getAttribute("userId"))%>"> <input type="submit" value="查看">
</form>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="rightsSave">
<input type="hidden" name="userId" value="<%=h(request.getAttribute("userId"))%>">
<table border="1"><tr><th></th><th>模块</th><th>名称</th><th>上级</th></tr>
<% DBSets d = (DBSets) request.getAttribute("modList");
   if (d != null && !d.isEmpty()) while (d.next()) { String id = d.getStringValue("sys_id"); boolean g = group != null && group.indexOf("," + id + ",") >= 0; %>
<tr><td><input type="checkbox" name="sysId" value="<%=h(id)%>"<%=self != null && self.indexOf("," + id + ",") >= 0 ? " checked" : ""%><%=g ? " disabled" : ""%>></td><td><%=h(id)%></td><td><%=h(d.getStringValue("chn_desc"))%></td><td><%=h(d.getStringValue("parent_id"))%></td></tr>
<% } %></table>
<input type="submit" value="保存">
</form>
</body></html>
