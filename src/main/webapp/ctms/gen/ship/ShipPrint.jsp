<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.gen.ship.GenShipDO" %><html><head><title>船舶信息</title></head><body>
<b:message/>
<table border="1"><tr><th>编号</th><th>中文船名</th><th>英文船名</th><th>船公司</th><th>船型</th><th>检疫号</th><th>备用检疫号</th><th>净吨</th><th>载重吨</th><th>总吨</th><th>电话</th></tr>
<% Collection list = (Collection) request.getAttribute("shipList");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { Object o = it.next(); if (!(o instanceof GenShipDO)) continue; GenShipDO r = (GenShipDO) o; %>
<tr><td><%=r.getShipId()%></td><td><%=h(r.getChnName())%></td><td><%=h(r.getEngName())%></td><td><%=h(r.getCompanyDesc())%></td><td><%=h(r.getShipTypeDesc())%></td><td><%=h(r.getCiqNo())%></td><td><%=h(r.getBakCiqNo())%></td><td><%=r.getNetTon()%></td><td><%=r.getLoadTon()%></td><td><%=r.getTotalTon()%></td><td><%=h(r.getPhoneNo())%></td></tr>
<% } %>
</table>
</body></html>
