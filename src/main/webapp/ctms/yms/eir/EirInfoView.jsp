<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*,com.eltemex.ctms.yms.gate.YmsGateCtrlDO" %><html><head><title>交接单</title></head><body>
<b:message/>
<% YmsReceiptDO r = (YmsReceiptDO) request.getAttribute("infoDetail");
   if (r == null) r = new YmsReceiptDO(); %>
<table border="1">
<tr><td>流水号</td><td><%=h(r.getReqNo())%></td><td>类型</td><td><%=h(r.getReqType())%>/<%=h(r.getErType())%></td><td>状态</td><td><%=h(r.getStatus())%></td></tr>
<tr><td>提单号</td><td><%=h(r.getBlNo())%></td><td>订舱号</td><td><%=h(r.getBookingNo())%></td><td>箱号</td><td><%=h(r.getContainerNo())%> <%=h(r.getCtSize())%></td></tr>
<tr><td>发货人</td><td><%=h(r.getConsigner())%></td><td>收货人</td><td><%=h(r.getConsignee())%></td><td>公司</td><td><%=h(r.getCompanyId())%></td></tr>
<tr><td>车辆</td><td><%=h(r.getVehicle1No())%>/<%=h(r.getVehicle2No())%></td><td>司机</td><td><%=h(r.getDriver1())%> <%=h(r.getOptional2())%></td><td>承运人</td><td><%=h(r.getCarrierNo())%></td></tr>
<tr><td>进/出箱状态</td><td><%=h(r.getCtInStatus())%>/<%=h(r.getCtOutStatus())%></td><td>铅封</td><td><%=h(r.getOptional1())%></td><td>残损</td><td><%=h(request.getAttribute("damagedGrade"))%></td></tr>
<tr><td>备注</td><td colspan="5"><%=h(r.getRemarks())%></td></tr>
</table>
目的地<table border="1">
<% Vector dl = (Vector) request.getAttribute("destDetail");
   for (int i = 0; dl != null && i < dl.size(); i++) { YmsDestinationDO d = (YmsDestinationDO) dl.get(i); %>
<tr><td><%=h(d.getAddress())%></td><td><%=h(d.getContact())%></td><td><%=h(d.getPhoneNo())%></td></tr>
<% } %>
</table>
闸口<table border="1">
<% Vector gates = (Vector) request.getAttribute("gateCtrlDetail");
   for (int i = 0; gates != null && i < gates.size(); i++) { YmsGateCtrlDO g = (YmsGateCtrlDO) gates.get(i); %>
<tr><td><%=h(g.getGcNo())%></td><td><%=h(g.getVehicleNo())%></td><td><%=h(g.getPassReason())%></td><td><%=h(g.getPassInTime())%></td><td><%=h(g.getPassOutTime())%></td></tr>
<% } %>
</table>
<a href="YmsReceiptCtrl?action_flag=print&checkList=<%=h(r.getReqNo())%>">打印</a>
<a href="YmsReceiptCtrl?action_flag=billPrint&reqNo=<%=h(r.getReqNo())%>">交接单打印</a>
<a href="YmsReceiptCtrl?action_flag=copy&reqNo=<%=h(r.getReqNo())%>&reqType=<%=h(r.getReqType())%>">复制</a>
<a href="YmsReceiptCtrl?action_flag=doCancel&reqNo=<%=h(r.getReqNo())%>&reqType=<%=h(r.getReqType())%>&erType=<%=h(r.getErType())%>">取消</a>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="unconfirm"><input type="hidden" name="reqNo" value="<%=h(r.getReqNo())%>">
<%@ include file="EirFields.jspf" %>
<input type="hidden" name="containerNo" value="<%=h(r.getContainerNo())%>"><input type="hidden" name="optional1" value="<%=h(r.getOptional1())%>">
<input type="submit" value="取消复核">
</form>
</body></html>
