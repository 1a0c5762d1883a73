<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.opa.OperateContainerDO,com.eltemex.ctms.bms.manifest.*,com.eltemex.ctms.gen.company.GenCompanyDO,com.eltemex.ctms.gen.ship.GenShipDO" %><html><head><title>工作单</title></head><body>
<b:message/>
<% BmsManifestDO m = (BmsManifestDO) request.getAttribute("manifestDo");
   GenCompanyDO c = (GenCompanyDO) request.getAttribute("companyDo");
   GenShipDO s = (GenShipDO) request.getAttribute("shipDo"); %>
<h3><%="in".equals(request.getAttribute("modStatus")) ? "卸船工作单" : "装船工作单"%></h3>
舱单 <%=h(request.getAttribute("manifest_no"))%> 航次 <%=h(m == null ? null : m.getVoyageNo())%> 船 <%=h(s == null ? null : s.getChnName())%> 公司 <%=h(c == null ? null : c.getChnName())%>
<table border="1"><tr><th>箱号</th><th>起始位</th><th>计划位</th></tr>
<% Collection v = (Collection) request.getAttribute("cyNos");
   if (v != null) for (Iterator it = v.iterator(); it.hasNext();) { OperateContainerDO d = (OperateContainerDO) it.next(); %>
<tr><td><%=h(d.getContainerNo())%></td><td><%=h(d.getFromCyNo())%></td><td><%=h(d.getToCyNo())%></td></tr>
<% } %></table>
提单 <% Collection bl = (Collection) request.getAttribute("billLadingList");
   if (bl != null) for (Iterator it = bl.iterator(); it.hasNext();) { %><%=h(((BmsBillLadingDO) it.next()).getBlNo())%> <% } %>
<br>箱 <%=h(request.getAttribute("manifestCts"))%>
</body></html>
