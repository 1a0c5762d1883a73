<%@ include file="/inc/head.jspf" %><% String self = (String) request.getAttribute("selfRights"); %><html><head><title>用户权限</title></head><body>
<b:message/>
<table border="1"><tr><th>有权</th><th>模块</th><th>名称</th></tr>
<% DBSets d = (DBSets) request.getAttribute("modList");
   if (d != null && !d.isEmpty()) while (d.next()) { String id = d.getStringValue("sys_id"); %>
<tr><td><%=self != null && self.indexOf("," + id + ",") >= 0 ? "√" : ""%></td><td><%=h(id)%></td><td><%=h(d.getStringValue("chn_desc"))%></td></tr>
<% } %></table>
</body></html>
