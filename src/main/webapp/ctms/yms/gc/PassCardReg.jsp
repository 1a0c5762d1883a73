<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.YmsReceiptDO,com.eltemex.ctms.yms.gate.YmsGateCtrlDO" %><html><head><title>闸口登记</title></head><body>
<b:message/>
<form method="post" action="YmsGateCtrlCtrl"><input type="hidden" name="action_flag" value="getAll">交接单 <input type="text" name="reqNo"> <input type="submit" value="登记"></form>
<form method="post" action="YmsGateCtrlCtrl"><input type="hidden" name="action_flag" value="getAllByCt">箱号 <input type="text" name="containerNo"> <input type="submit" value="查找"></form>
<form method="post" action="YmsGateCtrlCtrl"><input type="hidden" name="action_flag" value="getByVehicle">车号 <input type="text" name="vehicle_no"> 进闸时间(YYYY-MM-DD HH24:MI) <input type="text" name="pass_in_time"> <input type="submit" value="出门证"></form>
<a href="YmsGateCtrlCtrl?action_flag=queryOpen">闸口查询</a>
<% if (request.getAttribute("location") != null) { %>位置 <%=h(request.getAttribute("location"))%><% } %>
<% YmsReceiptDO r = (YmsReceiptDO) request.getAttribute("infoDetail");
   YmsGateCtrlDO g = (YmsGateCtrlDO) request.getAttribute("gcDetail");
   if (r != null && g != null && g.getGcNo() != null) { %>
<form method="post" action="YmsGateCtrlCtrl">
<input type="hidden" name="action_flag" value="pass">
<input type="hidden" name="gcNo" value="<%=h(g.getGcNo())%>"><input type="hidden" name="reqNo" value="<%=h(r.getReqNo())%>"><input type="hidden" name="status" value="<%=h(r.getStatus())%>">
<input type="hidden" name="ctInStatus" value="<%=h(r.getCtInStatus())%>"><input type="hidden" name="ctOutStatus" value="<%=h(r.getCtOutStatus())%>">
<input type="hidden" name="passInStatus" value="<%=h(g.getPassInStatus())%>"><input type="hidden" name="passOutStatus" value="<%=h(g.getPassOutStatus())%>"><input type="hidden" name="passReason" value="<%=h(g.getPassReason())%>">
登记号 <%=h(g.getGcNo())%> 交接单 <%=h(r.getReqNo())%> 状态 <%=h(r.getStatus())%> 事由 <%=h(g.getPassReason())%> 残损 <%=h(request.getAttribute("damagedGrade"))%><br>
箱号 <input type="text" name="containerNo" value="<%=h(r.getContainerNo())%>"> 新铅封 <input type="text" name="new_seal_no"> 目的箱位 <input type="text" name="to_cy_no" value="<%=h(request.getAttribute("to_cy_no"))%>"><br>
进车 <input type="text" name="vehicle1No" value="<%=h(r.getVehicle1No())%>"> 司机 <input type="text" name="driver1" value="<%=h(r.getDriver1())%>">
出车 <input type="text" name="vehicle2No" value="<%=h(r.getVehicle2No())%>"> 司机 <input type="text" name="driver2" value="<%=h(r.getDriver2())%>">
承运人 <input type="text" name="carrierNo" value="<%=h(r.getCarrierNo())%>"> 备注 <input type="text" name="remarks" value="<%=h(g.getRemarks())%>">
<input type="submit" value="放行">
</form>
<% } %>
</body></html>
