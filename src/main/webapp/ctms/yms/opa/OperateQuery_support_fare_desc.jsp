<%@ include file="/inc/head.jspf" %><html><head><title>作业明细</title></head><body>
<b:message/>
<%=h(request.getAttribute("shotName"))%>
<table border="1"><tr><th>单据号</th><th>时间</th><th>船名</th><th>公司</th><th>提单号</th></tr>
<% DBSets db = (DBSets) request.getAttribute("db");
   if (db != null && !db.isEmpty()) while (db.next()) { %>
<tr><td><%=h(db.getStringValue("voucher_no"))%></td><td><%=h(db.getStringValue("req_time"))%></td><td><%=h(db.getStringValue("optional2"))%></td><td><%=h(db.getStringValue("optional1"))%></td><td><%=h(db.getStringValue("bl_no"))%></td></tr>
<% } %></table>
<a href="javascript:history.back()">返回</a>
</body></html>
