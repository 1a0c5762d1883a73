<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.account.*" %><html><head><title>费用合同</title></head><body>
<b:message/>
<form method="post" action="BmsContractCtrl"><input type="hidden" name="action_flag" value="query">
客户 <input type="text" name="company_id" value="<%=h(request.getParameter("company_id"))%>"> 有效日期 <input type="text" name="valid_date" value="<%=h(request.getParameter("valid_date"))%>">
页 <input type="text" name="page" value="<%=h(request.getParameter("page"))%>"> 排序 <input type="text" name="orderBy" value="<%=h(request.getParameter("orderBy"))%>">
<input type="submit" value="查询"></form>
<a href="BmsContractCtrl?action_flag=new">新建</a>
<table border="1"><tr><th>合同</th><th>客户</th><th>开始</th><th>结束</th><th>备注</th><th></th></tr>
<% Vector list = (Vector) request.getAttribute("contractList");
   for (int i = 0; list != null && i < list.size(); i++) {
     if (!(list.get(i) instanceof BmsChargeContractDO)) { %><tr><td colspan="6">共 <%=list.get(i)%> 页</td></tr><% continue; }
     BmsChargeContractDO d = (BmsChargeContractDO) list.get(i); %>
<tr><td><a href="BmsContractCtrl?action_flag=update&contract_cd=<%=h(d.getContractCd())%>"><%=h(d.getContractCd())%></a></td><td><%=h(d.getCompanyId())%> <%=h(d.companyDesc)%></td><td><%=h(d.getStartDate())%></td><td><%=h(d.getEndDate())%></td><td><%=h(d.getRemarks())%></td><td><a href="BmsContractCtrl?action_flag=delete&del_contract=<%=h(d.getContractCd())%>">删除</a></td></tr>
<% } %></table>
</body></html>
