<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.account.*" %><html><head><title>缴费单</title></head><body>
<b:message/>
<% BmsPayNoteDO d = (BmsPayNoteDO) request.getAttribute("payNoteDo");
   if (d != null) { %>
缴费单 <%=h(d.getNoteNo())%> 状态 <%=h(d.getStatus())%> 缴费人 <%=h(d.getPayer())%> 方式 <%=h(d.getPayType())%> 日期 <%=h(d.getPayDate())%> 备注 <%=h(d.getRemarks())%>
建立 <%=h(d.getCreateUser())%> <%=h(d.getCreateDate())%> 修改 <%=h(d.getLastModiUser())%> <%=h(d.getLastModiDate())%>
<table border="1"><tr><th>提单</th><th>序号</th><th>费用</th><th>金额</th><th>币种</th></tr>
<% for (int i = 0; i < d.fareDts.size(); i++) { BmsBLChargeDO c = (BmsBLChargeDO) d.fareDts.get(i); %>
<tr><td><%=h(c.getBlNo())%></td><td><%=c.getSeq()%></td><td><%=h(c.fareDesc)%></td><td><%=c.getFareValue()%></td><td><%=h(c.getMoneyUnit())%></td></tr>
<% } %></table>
<form method="post" action="BmsBlChargeCtrl"><input type="hidden" name="action_flag" value="cancelNote"><input type="hidden" name="note_no" value="<%=h(d.getNoteNo())%>"><input type="submit" value="作废"></form>
<% } %>
</body></html>
