<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.subtenancy.SubtenancyReqDO,com.eltemex.ctms.gen.container.GenContainerDO" %><html><head><title>转租申请</title></head><body>
<b:message/>
<% SubtenancyReqDO d = (SubtenancyReqDO) request.getAttribute("subtenancyDo");
   if (d == null) d = new SubtenancyReqDO(); %>
<table border="1">
<tr><td>申请号</td><td><%=h(d.getReqNo())%></td><td>状态</td><td><%=h(d.getStatus())%></td></tr>
<tr><td>过户公司</td><td><%=h(d.getFromCompany())%> <%=h(d.fCompany == null ? null : d.fCompany.getChnName())%></td><td>承租公司</td><td><%=h(d.getToCompany())%> <%=h(d.tCompany == null ? null : d.tCompany.getChnName())%></td></tr>
<tr><td>转租日期</td><td><%=h(d.getSubtenancyDate())%></td><td>合同</td><td><%=h(d.getPayContract())%></td></tr>
<tr><td>申请人</td><td><%=h(d.getReqUserId())%> <%=h(d.getReqDate())%></td><td>确认人</td><td><%=h(d.getConfirmUserId())%> <%=h(d.getConfirmDate())%></td></tr>
<tr><td>备注</td><td colspan="3"><%=h(d.getRemarks())%></td></tr>
</table>
<table border="1"><tr><th>箱号</th><th>尺寸</th><th>箱型</th><th>公司</th></tr>
<% for (int i = 0; i < d.ctList.size(); i++) { GenContainerDO c = (GenContainerDO) d.ctList.get(i); %>
<tr><td><%=h(c.getContainerNo())%></td><td><%=h(c.getCtSize())%></td><td><%=h(c.getCtType())%></td><td><%=h(c.getCompanyId())%></td></tr>
<% } %>
</table>
<a href="SubtenancyReqCtrl?action_flag=init">返回</a>
</body></html>
