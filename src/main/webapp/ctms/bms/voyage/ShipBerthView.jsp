<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.voyage.ShipBerthDO" %><html><head><title>靠泊计划</title></head><body>
<b:message/>
<% ShipBerthDO d = (ShipBerthDO) request.getAttribute("shipBerthDo");
   if (d != null) { %>
<table border="1"><tr><th>序号</th><td><%=h(d.getSeqId())%></td></tr><tr><th>船舶</th><td><%=h(d.getShipId())%> <%=h(d.shipDesc)%></td></tr>
<tr><th>船代</th><td><%=h(d.getCompanyId())%> <%=h(d.companyDesc)%></td></tr><tr><th>进出</th><td><%=h(d.getIoType())%></td></tr>
<tr><th>靠离泊时间</th><td><%=h(d.getBerthTime())%></td></tr><tr><th>货名</th><td><%=h(d.getCargoDesc())%></td></tr><tr><th>备注</th><td><%=h(d.getRemarks())%></td></tr>
<tr><th>状态</th><td><%=h(d.getStatus())%></td></tr><tr><th>填单</th><td><%=h(d.getPlanUserId())%> <%=h(d.getPlanDate())%></td></tr><tr><th>确认</th><td><%=h(d.getConfirmUserId())%> <%=h(d.getConfirmDate())%></td></tr></table>
<% } %>
</body></html>
