<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用合同</title></head><body>
<b:message/>
<% Object d = request.getAttribute("fareHd"); String cno = v(d, "contract_no"); %>
<form method="post" action="FareContractCtrl"><input type="hidden" name="action_flag" value="save"/><input type="hidden" name="contract_no" value="<%=cno%>"/>
合同号 <%=cno%> 公司 <input name="company_id" value="<%=v(d, "company_id")%>"/> <%=v(d, "company")%> 生效 <input name="valid_s_date" value="<%=v(d, "valid_s_date")%>"/> 失效 <input name="valid_e_date" value="<%=v(d, "valid_e_date")%>"/>
类别 <select name="standard"><% String st = v(d, "standard"); String[][] ss = {{"1", "折扣"}, {"2", "合同费率"}, {"3", "船舶"}}; for (int i = 0; i < ss.length; i++) { %><option value="<%=ss[i][0]%>"<%=ss[i][0].equals(st) ? " selected" : ""%>><%=ss[i][1]%></option><% } %></select>
备注 <input name="remarks" value="<%=v(d, "remarks")%>"/> <input type="checkbox" name="addAllPayer" value="Y"/>加入同组客户 <input type="submit" value="保存"/></form>
<% if (!cno.equals("")) { String q = "&contract_no=" + cno; %><a href="FareContractCtrl?action_flag=fareOpen<%=q%>">费率</a> <a href="FareContractCtrl?action_flag=fareDiscount<%=q%>">折扣</a> <a href="FareContractCtrl?action_flag=matchCustomer&payer_type=<%=v(d, "standard")%><%=q%>">客户</a> <a href="FareContractCtrl?action_flag=copy<%=q%>">复制</a> <a href="FareContractCtrl?action_flag=delete&contractNo=<%=cno%>">删除</a> <% } %><a href="FareContractCtrl?action_flag=query">查询</a>
</body></html>
