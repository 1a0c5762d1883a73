<%@ include file="/inc/head.jspf" %><html><head><title>车辆信息</title></head><body>
<b:message/>
<table border="1"><tr><th>车号</th><th>状态</th><th>车型</th><th>司机</th><th>公司</th><th>联系人</th><th>电话</th><th>备注</th><th>注册</th><th>日期</th></tr>
<% DBSets d = (DBSets) request.getAttribute("vehicleInfo");
   if (d != null && !d.isEmpty()) while (d.next()) { %>
<tr><td><%=h(d.getStringValue("vehicle_no"))%></td><td><%=h(d.getStringValue("status"))%></td><td><%=h(d.getStringValue("vehicle_type"))%></td><td><%=h(d.getStringValue("driver"))%></td><td><%=h(d.getStringValue("company"))%></td><td><%=h(d.getStringValue("company_contract"))%></td><td><%=h(d.getStringValue("company_phone"))%></td><td><%=h(d.getStringValue("remarks"))%></td><td><%=h(d.getStringValue("reg_user_id"))%></td><td><%=h(d.getStringValue("reg_date"))%></td></tr>
<% } %>
</table>
</body></html>
