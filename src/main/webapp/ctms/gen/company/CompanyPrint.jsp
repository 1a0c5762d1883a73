<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.gen.company.GenCompanyDO" %><html><head><title>公司信息</title></head><body>
<b:message/>
<table border="1"><tr><th>编号</th><th>简称</th><th>中文名</th><th>英文名</th><th>类型</th><th>城市</th><th>地址</th><th>联系人</th><th>电话</th><th>传真</th></tr>
<% Collection list = (Collection) request.getAttribute("companyList");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { Object o = it.next(); if (!(o instanceof GenCompanyDO)) continue; GenCompanyDO r = (GenCompanyDO) o; %>
<tr><td><%=h(r.getCompanyId())%></td><td><%=h(r.getShotName())%></td><td><%=h(r.getChnName())%></td><td><%=h(r.getEngName())%></td><td><%=h(r.getCompanyType())%></td><td><%=h(r.getCity())%></td><td><%=h(r.getAddress())%></td><td><%=h(r.getContact())%></td><td><%=h(r.getPhoneNo())%></td><td><%=h(r.getFaxNo())%></td></tr>
<% } %>
</table>
</body></html>
