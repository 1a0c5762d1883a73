<%@ include file="/inc/head.jspf" %><html><head><title>装卸箱量统计</title></head><body>
<b:message/>
<% Hashtable ht = (Hashtable) request.getAttribute("opaHt"); if (ht == null) ht = new Hashtable(); %>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="queryHistory_support_fare">
日期从 <input type="text" name="reqFrmDate" value="<%=h(ht.get("reqFrmDate"))%>"> 到 <input type="text" name="reqToDate" value="<%=h(ht.get("reqToDate"))%>">
单价 <input type="text" name="price" value="<%=h(ht.get("price"))%>"> 基本费 <input type="text" name="basic_fare" value="<%=h(ht.get("basic_fare"))%>">
<input type="submit" value="统计"></form>
<table border="1"><tr><th>公司</th><th>卸箱</th><th>装箱</th><th>卸费</th><th>装费</th><th>合计</th></tr>
<% DBSets db = (DBSets) request.getAttribute("db");
   if (db != null && !db.isEmpty()) while (db.next()) { %>
<tr><td><a href="OperateReqCtrl?action_flag=queryHistory_support_fare_desc&shotName=<%=java.net.URLEncoder.encode(db.getStringValue("optional1"), "GBK")%>&reqFrmDate=<%=h(ht.get("reqFrmDate"))%>&reqToDate=<%=h(ht.get("reqToDate"))%>"><%=h(db.getStringValue("optional1"))%></a></td><td><%=h(db.getStringValue("dmnum"))%></td><td><%=h(db.getStringValue("lmnum"))%></td><td><%=h(db.getStringValue("dfare"))%></td><td><%=h(db.getStringValue("lfare"))%></td><td><%=h(db.getStringValue("tfare"))%></td></tr>
<% } %></table>
</body></html>
