<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>标准费用</title></head><body>
<b:message/>
<table border="1"><tr><th>合同号</th><th>生效</th><th>失效</th><th>备注</th><th></th></tr>
<%=rows(request.getAttribute("fareHdList"), "contract_no,valid_s_date,valid_e_date,remarks", "<a href=\"FareContractCtrl?action_flag=fareOpen&contract_no={contract_no}\">费率</a> <a href=\"FareDefCtrl?action_flag=deleteStandard&contract_no={contract_no}\">删除</a>")%>
</table>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="saveStandard"/>
合同号(新建留空) <input name="contract_no"/> 生效 <input name="valid_s_date"/> 失效 <input name="valid_e_date"/> 备注 <input name="remarks"/> <input type="submit" value="保存"/></form>
<a href="FareContractCtrl?action_flag=copy&contract_no=standard">复制标准费用为合同</a>
</body></html>
