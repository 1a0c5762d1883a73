<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.YmsReceiptDO" %><html><head><title>交接单</title></head><body>
<b:message/>
<table border="1"><tr><th>流水号</th><th>类型</th><th>箱号</th><th>提单号</th><th>状态</th><th>车号</th></tr>
<% Collection list = (Collection) request.getAttribute("infoDetail");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { YmsReceiptDO r = (YmsReceiptDO) it.next(); %>
<tr><td><a href="YmsGateCtrlCtrl?action_flag=getAll&reqNo=<%=h(r.getReqNo())%>"><%=h(r.getReqNo())%></a></td><td><%=h(r.getReqType())%></td><td><%=h(r.getContainerNo())%></td><td><%=h(r.getBlNo())%></td><td><%=h(r.getStatus())%></td><td><%=h(r.getVehicle1No())%></td></tr>
<% } %>
</table>
</body></html>
