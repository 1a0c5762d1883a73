<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.vehicle.GenVehiclesDO" %><html><head><title>新增车辆</title></head><body>
<b:message/>
<% GenVehiclesDO v = (GenVehiclesDO) request.getAttribute("vehiclesDao");
   if (v == null) v = new GenVehiclesDO(); %>
<form method="post" action="GenVehiclesCtrl"><input type="hidden" name="action_flag" value="insert">
车号 <input name="vehicleNo" value="<%=h(v.getVehicleNo())%>"> <%@ include file="fields.jspf" %><input type="submit" value="保存"></form>
</body></html>
