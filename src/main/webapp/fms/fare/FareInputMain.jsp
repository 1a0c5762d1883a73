<%@ include file="/inc/head.jspf" %><html><head><title>费率</title></head><body>
<b:message/>
<% String cno = h(request.getAttribute("contract_no")); %>
合同 <%=cno%> <a href="FareContractCtrl?action_flag=treeList&contract_no=<%=cno%>">费用项目</a> <a href="FareContractCtrl?action_flag=edit&contract_no=<%=cno%>">合同</a>
</body></html>
