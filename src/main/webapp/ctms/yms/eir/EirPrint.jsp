<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*" %><html><head><title>设备交接单</title></head><body>
<b:message/>
<% YmsReceiptDO r = (YmsReceiptDO) request.getAttribute("infoDetail");
   if (r == null) r = new YmsReceiptDO(); %>
<table border="1">
<tr><td>流水号</td><td><%=h(r.getReqNo())%></td><td>日期</td><td><%=h(r.getReqDate())%></td></tr>
<tr><td>提单号</td><td><%=h(r.getBlNo())%></td><td>箱号</td><td><%=h(r.getContainerNo())%> <%=h(r.getCtSize())%></td></tr>
<tr><td>发货人</td><td><%=h(r.getConsigner())%></td><td>收货人</td><td><%=h(r.getConsignee())%></td></tr>
<tr><td>车号</td><td><%=h(request.getAttribute("vehicleNo") != null ? request.getAttribute("vehicleNo") : r.getVehicle1No())%></td><td>承运人</td><td><%=h(request.getAttribute("carrierNo") != null ? request.getAttribute("carrierNo") : r.getCarrierNo())%></td></tr>
<tr><td>铅封</td><td><%=h(r.getOptional1())%></td><td>箱位</td><td><%=h(request.getAttribute("cy_no"))%></td></tr>
<tr><td>备注</td><td colspan="3"><%=h(r.getRemarks())%></td></tr>
</table>
</body></html>
