<%@ include file="/inc/head.jspf" %><html><head><title>闸口查询</title></head><body>
<b:message/>
<form method="post" action="YmsGateCtrlCtrl">
<input type="hidden" name="action_flag" value="query">
登记号 <input type="text" name="gcNo"> 交接单 <input type="text" name="reqNo"> 车号 <input type="text" name="vehicleNo"> 司机 <input type="text" name="driver"> 状态 <input type="text" name="status" size="2">
自有 <input type="text" name="self" size="2"> 箱号 <input type="text" name="containerNo"> 日期 <input type="text" name="reqDateFrm">-<input type="text" name="reqDateTo">
页 <input type="text" name="page" size="3" value="<%=request.getParameter("page") == null ? "1" : h(request.getParameter("page"))%>"> <input type="submit" value="查询">
</form>
<table border="1"><tr><th>登记号</th><th>交接单</th><th>箱号</th><th>尺寸</th><th>状态</th><th>事由</th><th>进闸</th><th>出闸</th><th>车号</th></tr>
<% Collection list = (Collection) request.getAttribute("gateCtrlList");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { Object o = it.next(); if (!(o instanceof Hashtable)) { %><tr><td colspan="9">共 <%=o%> 页</td></tr><% continue; } Hashtable g = (Hashtable) o; %>
<tr><td><%=h(g.get("gcNo"))%></td><td><a href="YmsGateCtrlCtrl?action_flag=getAll&reqNo=<%=h(g.get("reqNo"))%>"><%=h(g.get("reqNo"))%></a></td><td><%=h(g.get("containerNo"))%></td><td><%=h(g.get("ctSize"))%><%=h(g.get("ctType"))%></td><td><%=h(g.get("status"))%></td><td><%=h(g.get("passReason"))%></td><td><%=h(g.get("passInTime"))%></td><td><%=h(g.get("passOutTime"))%></td>
<td><form method="post" action="YmsGateCtrlCtrl"><input type="hidden" name="action_flag" value="updVehicle"><input type="hidden" name="req_no" value="<%=h(g.get("reqNo"))%>"><input type="hidden" name="gc_no" value="<%=h(g.get("gcNo"))%>"><input type="text" name="vehicle_no" value="<%=h(g.get("vehicleNo"))%>"><input type="submit" value="换车"></form></td></tr>
<% } %>
</table>
</body></html>
