<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.cy.YmsContainerDO,com.eltemex.ctms.yms.eir.YmsReceiptDO,com.eltemex.ctms.bms.proxy.BmsProxyReqDO" %><html><head><title>集装箱场站信息</title></head><body>
<b:message/>
<% YmsContainerDO y = (YmsContainerDO) request.getAttribute("ymsCtDo");
   if (y != null) { %>
箱号 <%=h(y.getCt().getContainerNo())%> 尺寸 <%=h(y.getCt().getCtSize())%> 箱型 <%=h(y.getCt().getCtType())%> 箱主 <%=h(y.getCt().companyDesc)%> 场位 <%=h(y.getCyNo())%> 空重 <%=h(y.getFeStatus())%><br>
<% }
   Vector v = (Vector) request.getAttribute("ctInfos");
   if (v != null) { %>
进场: <% for (Object o : (Vector) v.get(0)) { %><%=h(o)%> <% } %><br>
出场: <% for (Object o : (Vector) v.get(1)) { %><%=h(o)%> <% } %><br>
<table border="1"><tr><th>交接单</th><th>状态</th><th>进场</th><th>出场</th><th>提单号</th><th>日期</th></tr>
<% for (Object o : (Vector) v.get(2)) { YmsReceiptDO r = (YmsReceiptDO) o; %><tr><td><%=h(r.getReqNo())%></td><td><%=h(r.getStatus())%></td><td><%=h(r.getCtInStatus())%></td><td><%=h(r.getCtOutStatus())%></td><td><%=h(r.getBlNo())%></td><td><%=h(r.getReqDate())%></td></tr>
<% } %></table>
<table border="1"><tr><th>委托号</th><th>状态</th><th>提单号</th><th>日期</th></tr>
<% for (Object o : (Vector) v.get(3)) { BmsProxyReqDO d = (BmsProxyReqDO) o; %><tr><td><%=h(d.getReqNo())%></td><td><%=h(d.getStatus())%></td><td><%=h(d.getBlNo())%></td><td><%=h(d.getReqDate())%></td></tr>
<% } %></table>
<% } %>
历史: <%=h(request.getAttribute("ctIOHistory"))%>
</body></html>
