<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.gen.ship.GenShipDO" %><html><head><title>船舶信息</title></head><body>
<b:message/>
<% GenShipDO s = (GenShipDO) request.getAttribute("shipDo");
   if (s != null) { %>
<table border="1"><tr><th>编号</th><th>中文船名</th><th>英文船名</th><th>船公司</th><th>船型</th><th>检疫号</th><th>净吨</th><th>载重吨</th><th>总吨</th><th>电话</th></tr>
<tr><td><%=s.getShipId()%></td><td><%=h(s.getChnName())%></td><td><%=h(s.getEngName())%></td><td><%=h(s.getCompanyDesc())%></td><td><%=h(s.getShipType())%></td><td><%=h(s.getCiqNo())%></td><td><%=s.getNetTon()%></td><td><%=s.getLoadTon()%></td><td><%=s.getTotalTon()%></td><td><%=h(s.getPhoneNo())%></td></tr></table>
<% } %>
</body></html>
