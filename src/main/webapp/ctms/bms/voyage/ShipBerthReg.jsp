<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.voyage.ShipBerthDO,com.eltemex.util.DateUtil" %><html><head><title>靠泊计划</title></head><body>
<b:message/>
<% ShipBerthDO d = (ShipBerthDO) request.getAttribute("shipBerthDo");
   if (d == null) d = new ShipBerthDO(); %>
<form method="post" action="ShipBerthCtrl"><input type="hidden" name="action_flag" value="save">
序号 <%=h(d.getSeqId())%><input type="hidden" name="seq_id" value="<%=h(d.getSeqId())%>">
船舶 <input type="text" name="ship_id" value="<%=h(d.getShipId())%>"><input type="hidden" name="shipDesc" value="<%=h(d.shipDesc)%>"> <%=h(d.shipDesc)%>
船代 <input type="text" name="company_id" value="<%=h(d.getCompanyId())%>"><input type="hidden" name="companyDesc" value="<%=h(d.companyDesc)%>"> <%=h(d.companyDesc)%>
进出(I/E/N/O) <input type="text" name="io_type" value="<%=h(d.getIoType())%>">
日期(YYYY-MM-DD) <input type="text" name="berth_date" value="<%=d.getBerthTime() == null ? "" : DateUtil.getDefDateFormat(d.getBerthTime())%>">
时(HH) <input type="text" name="berth_time" value="<%=d.getBerthTime() == null ? "" : DateUtil.getDateFormat(d.getBerthTime(), "HH")%>">
货名 <input type="text" name="cargo_desc" value="<%=h(d.getCargoDesc())%>"> 备注 <input type="text" name="remarks" value="<%=h(d.getRemarks())%>">
<input type="submit" value="保存"></form>
状态 <%=h(d.getStatus())%> <a href="ShipBerthCtrl?action_flag=planInit">靠泊计划</a>
</body></html>
