<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.vehicle.GenVehiclesDO" %><html><head><title>修改车辆</title></head><body>
<b:message/>
<% GenVehiclesDO v = (GenVehiclesDO) request.getAttribute("infoDetail");
   if (v == null) v = (GenVehiclesDO) request.getAttribute("vehiclesDao");
   if (v == null) v = new GenVehiclesDO(); %>
<form method="post" action="GenVehiclesCtrl"><input type="hidden" name="action_flag" value="update"><input type="hidden" name="vehicleNo" value="<%=h(v.getVehicleNo())%>">
车号 <%=h(v.getVehicleNo())%> 司机 <%=h(v.getDName())%> 公司 <%=h(v.getChnName())%><br><%@ include file="fields.jspf" %><input type="submit" value="保存"></form>
</body></html>
