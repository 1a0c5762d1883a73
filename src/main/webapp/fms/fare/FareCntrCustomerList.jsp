<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>应收客户</title></head><body>
<b:message/>
<% String q = "contract_no=" + h(request.getParameter("contract_no")) + "&payer_type=" + h(request.getParameter("payer_type")); %>
<table border="1"><tr><th>客户</th><th>名称</th><th>状态</th><th></th></tr>
<%=rows(request.getAttribute("fareCustList"), "payer,payer_desc,status", "<a href=\"FareContractCtrl?action_flag=delPayer&payer={payer}&" + q + "\">删除</a>")%>
</table>
<form method="get" action="FareContractCtrl"><input type="hidden" name="action_flag" value="addPayer"/><input type="hidden" name="contract_no" value="<%=h(request.getParameter("contract_no"))%>"/><input type="hidden" name="payer_type" value="<%=h(request.getParameter("payer_type"))%>"/>
客户 <input name="payer"/> <input type="submit" value="加入"/></form>
<a href="FareContractCtrl?action_flag=edit&<%=q%>">合同</a>
</body></html>
