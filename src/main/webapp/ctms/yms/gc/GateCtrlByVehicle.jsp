<%@ include file="/inc/head.jspf" %><html><head><title>出门证</title></head><body>
<b:message/>
<table border="1"><tr><th>登记号</th><th>交接单</th><th>车号</th><th>司机</th><th>进闸</th><th>出闸</th></tr>
<% DBSets db = (DBSets) request.getAttribute("db");
   if (db != null && !db.isEmpty()) while (db.next()) { %>
<tr><td><%=h(db.getStringValue("gc_no"))%></td><td><%=h(db.getStringValue("req_no"))%></td><td><%=h(db.getStringValue("vehicle_no"))%></td><td><%=h(db.getStringValue("driver"))%></td><td><%=h(db.getStringValue("pass_in_time"))%></td><td><%=h(db.getStringValue("pass_out_time"))%></td></tr>
<% } %>
</table>
</body></html>
