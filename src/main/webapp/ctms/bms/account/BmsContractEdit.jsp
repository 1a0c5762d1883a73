<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.account.*,com.eltemex.util.DateUtil" %><html><head><title>费用合同</title></head><body>
<b:message/>
<% BmsChargeContractDO d = (BmsChargeContractDO) request.getAttribute("contractDo");
   if (d == null) d = new BmsChargeContractDO(); %>
<form method="post" action="BmsContractCtrl"><input type="hidden" name="action_flag" value="save">
合同 <%=h(d.getContractCd())%><input type="hidden" name="contract_cd" value="<%=h(d.getContractCd())%>">
客户 <input type="text" name="company_id" value="<%=h(d.getCompanyId())%>"> <%=h(d.companyDesc)%>
开始(YYYY-MM-DD) <input type="text" name="start_date" value="<%=d.getStartDate() == null ? "" : DateUtil.getDefDateFormat(d.getStartDate())%>">
结束 <input type="text" name="end_date" value="<%=d.getEndDate() == null ? "" : DateUtil.getDefDateFormat(d.getEndDate())%>">
备注 <input type="text" name="remarks" value="<%=h(d.getRemarks())%>">
<table border="1"><tr><th>费用代码</th><th>费用</th><th>单价</th><th>币种</th><th>条件</th></tr>
<% for (int i = 0; i <= d.fareDts.size(); i++) { BmsChargePriceDO p = i < d.fareDts.size() ? (BmsChargePriceDO) d.fareDts.get(i) : new BmsChargePriceDO(); %>
<tr><td><input type="text" name="fare_cd" value="<%=h(p.getFareCd())%>"></td><td><%=h(p.getFareDesc())%></td><td><input type="text" name="unit_price" value="<%=h(p.getUnitPrice())%>"></td><td><input type="text" name="money_unit" value="<%=h(p.getMoneyUnit())%>"></td><td><input type="text" name="condition" value="<%=h(p.getCondition())%>"></td></tr>
<% } %></table>
<input type="submit" value="保存"></form>
</body></html>
