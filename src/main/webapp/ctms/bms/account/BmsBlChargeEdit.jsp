<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.account.*,com.eltemex.ctms.bms.manifest.BmsBillLadingDO,com.eltemex.ctms.gen.company.GenCompanyDO" %><html><head><title>提单费用</title></head><body>
<b:message/>
<% BmsBillLadingDO bl = (BmsBillLadingDO) request.getAttribute("billLadingDo");
   GenCompanyDO co = (GenCompanyDO) request.getAttribute("companyDo");
   Vector charges = (Vector) request.getAttribute("chargeList");
   Vector sets = (Vector) request.getAttribute("fareSetList");
   String blNo = bl == null ? (String) request.getAttribute("bl_no") : bl.getBlNo();
   String unpaid = ""; %>
提单 <%=h(blNo)%> 舱单 <%=bl == null ? "" : h(bl.getManifestNo())%> 客户 <%=co == null ? "" : h(co.getShotName())%>
<form method="post" action="BmsBlChargeCtrl">
<input type="hidden" name="action_flag" value="saveBlCharge"><input type="hidden" name="bl_no" value="<%=h(blNo)%>">
<table border="1"><tr><th>序号</th><th>费用</th><th>金额</th><th>币种</th><th>缴费单</th></tr>
<% for (int i = 0; charges != null && i < charges.size(); i++) { BmsBLChargeDO d = (BmsBLChargeDO) charges.get(i);
     if (d.getNoteNo() == null) { unpaid += (unpaid.length() > 0 ? "," : "") + d.getSeq(); %>
<tr><td><%=d.getSeq()%></td><td><input type="hidden" name="fare_cd" value="<%=h(d.getFareCd())%>"><%=h(d.fareDesc)%></td><td><input type="text" name="fare_val" value="<%=d.getFareValue()%>"></td><td><input type="text" name="money_unit" value="<%=h(d.getMoneyUnit())%>"></td><td></td></tr>
<% } else { %>
<tr><td><%=d.getSeq()%></td><td><%=h(d.fareDesc)%></td><td><%=d.getFareValue()%></td><td><%=h(d.getMoneyUnit())%></td><td><a href="BmsBlChargeCtrl?action_flag=viewNote&note_no=<%=h(d.getNoteNo())%>"><%=h(d.getNoteNo())%></a></td></tr>
<% } }
   for (int i = 0; (charges == null || charges.isEmpty()) && sets != null && i < sets.size(); i++) { BmsChargeSetDO s = (BmsChargeSetDO) sets.get(i);
     BmsChargePriceDO p = s.fareDts == null || s.fareDts.isEmpty() ? null : (BmsChargePriceDO) s.fareDts.get(0); %>
<tr><td></td><td><input type="hidden" name="fare_cd" value="<%=h(s.getFareCd())%>"><%=h(s.getFareDesc())%></td><td><input type="text" name="fare_val" value="<%=p == null ? "" : "" + p.getUnitPrice()%>"></td><td><input type="text" name="money_unit" value="<%=p == null ? "" : h(p.getMoneyUnit())%>"></td><td></td></tr>
<% } %>
<tr><td></td><td><input type="text" name="fare_cd"></td><td><input type="text" name="fare_val"></td><td><input type="text" name="money_unit"></td><td></td></tr>
</table><input type="submit" value="保存"></form>
<form method="post" action="BmsBlChargeCtrl"><input type="hidden" name="action_flag" value="payNote">
费用序号 <input type="text" name="charge_dts" value="<%=unpaid%>"> 缴费日期(YYYY-MM-DD) <input type="text" name="pay_date">
缴费方式 <input type="text" name="pay_type"> 缴费人 <input type="text" name="payer"> 备注 <input type="text" name="remarks">
<input type="submit" value="缴费"></form>
</body></html>
