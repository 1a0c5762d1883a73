<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*,com.eltemex.ctms.bms.manifest.BmsBillLadingDO,com.eltemex.ctms.gen.company.GenCompanyDO,com.eltemex.ctms.gen.container.GenContainerDO" %><html><head><title>新建交接单</title></head><body>
<b:message/>
<% BmsBillLadingDO bl = (BmsBillLadingDO) request.getAttribute("billLadingDo");
   GenCompanyDO c = (GenCompanyDO) request.getAttribute("companyDo");
   YmsReceiptDO r = new YmsReceiptDO();
   if (bl != null) { r.setBlNo(bl.getBlNo()); r.setConsignee(bl.getConsignee()); r.setCompanyId(bl.getCompanyId()); }
   if (c != null) { r.setConsigner(c.getChnName()); r.setCContact(c.getContact()); r.setCPhone(c.getPhoneNo()); } %>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="save">
<%@ include file="EirFields.jspf" %>
<table border="1"><tr><th></th><th>箱号</th><th>尺寸</th><th>箱型</th><th>铅封</th><th>残损</th></tr>
<% Vector cts = (Vector) request.getAttribute("containerV");
   for (int i = 0; cts != null && i < cts.size(); i++) { GenContainerDO ct = (GenContainerDO) cts.get(i); %>
<tr><td><input type="checkbox" name="ctIdx" value="<%=h(ct.getContainerNo())%>@<%=h(ct.getSealNo())%>"></td><td><%=h(ct.getContainerNo())%></td><td><%=h(ct.getCtSize())%></td><td><%=h(ct.getCtType())%></td><td><%=h(ct.getSealNo())%></td><td><%=h(ct.getOptionalDesc())%></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
</body></html>
