<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>折扣</title></head><body>
<b:message/>
<% String cno = h(request.getParameter("contract_no")); %>
<table border="1"><tr><th>序号</th><th>费用</th><th>条件</th><th>公式</th><th>折扣%</th><th></th></tr>
<%=rows(request.getAttribute("fareDiscountList"), "seq,fare_name,condition,value_desc,discount", "<form method=\"post\" action=\"FareContractCtrl\"><input type=\"hidden\" name=\"action_flag\" value=\"saveDiscount\"/><input type=\"hidden\" name=\"contract_no\" value=\"" + cno + "\"/><input type=\"hidden\" name=\"seq\" value=\"{seq}\"/><input name=\"discount\" value=\"{discount}\"/><input type=\"submit\" value=\"保存\"/></form>")%>
</table>
<a href="FareContractCtrl?action_flag=edit&contract_no=<%=cno%>">合同</a>
</body></html>
