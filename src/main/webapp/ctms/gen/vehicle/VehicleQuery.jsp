<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.YmsReceiptDO" %><html><head><title>车辆作业记录</title></head><body>
<b:message/>
<form method="post" action="GenVehiclesCtrl"><input type="hidden" name="action_flag" value="queryHistory">
<% String[] f = {"vehicleNo", "车号", "vehicleCompany", "车队", "driver", "司机编号", "driverName", "司机姓名", "carrierNo", "承运人", "frmDate", "从(YYYY-MM-DD)", "toDate", "到", "self", "自有", "page", "页"};
   for (int i = 0; i < f.length; i += 2) { %><%=f[i + 1]%> <input name="<%=f[i]%>" value="<%=h(request.getParameter(f[i]))%>"> <% } %><input type="submit" value="查询"> <a href="GenVehiclesCtrl?action_flag=query&mod_status=popsearch" target="_blank">选择车辆</a></form>
<table border="1"><tr><th>单号</th><th>状态</th><th>车号</th><th>承运人</th><th>司机</th><th>目的地</th><th>自有</th><th>确认人</th><th>确认时间</th></tr>
<% Collection list = (Collection) request.getAttribute("records");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { Object o = it.next();
     if (!(o instanceof YmsReceiptDO)) { %><tr><td colspan="9">共 <%=o%> 页</td></tr><% continue; } YmsReceiptDO r = (YmsReceiptDO) o; %>
<tr><td><%=h(r.getReqNo())%></td><td><%=h(r.getStatus())%></td><td><%=h(r.getVehicle1No())%></td><td><%=h(r.getCarrierNo())%></td><td><%=h(r.getOptional2())%></td><td><%=h(r.getOptional3())%></td><td><%=h(r.getSelf())%></td><td><%=h(r.getConfirmUserId())%></td><td><%=h(r.getConfirmDate())%></td></tr>
<% } %>
</table>
</body></html>
