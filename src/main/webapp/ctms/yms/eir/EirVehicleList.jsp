<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.gen.vehicle.GenVehiclesDO" %><html><head><title>车辆</title></head><body>
<b:message/>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="dofree">
<table border="1"><tr><th></th><th>车号</th><th>类型</th><th>自有</th><th>司机</th><th>状态</th></tr>
<% Collection list = (Collection) request.getAttribute("vehiclesList");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { GenVehiclesDO v = (GenVehiclesDO) it.next(); %>
<tr><td><input type="checkbox" name="checkList" value="<%=h(v.getVehicleNo())%>"></td><td><%=h(v.getVehicleNo())%></td><td><%=h(v.getVehicleType())%></td><td><%=h(v.getSelfOwn())%></td><td><%=h(v.getDName())%></td><td><%=h(v.getStatus())%></td></tr>
<% } %>
</table>
<input type="submit" value="释放">
</form>
<a href="YmsReceiptCtrl?action_flag=getVehicle">刷新</a>
</body></html>
