<%@ include file="/inc/head.jspf" %><html><head><title>调度单</title></head><body>
<b:message/>
<table border="1">
<tr><td>交接单</td><td><%=h(request.getAttribute("reqNo1"))%></td><td>关联单</td><td><%=h(request.getAttribute("reqNo2"))%></td></tr>
<tr><td>车号</td><td><%=h(request.getAttribute("vehicleNo"))%></td><td>承运人</td><td><%=h(request.getAttribute("carrierNo"))%></td></tr>
</table>
</body></html>
