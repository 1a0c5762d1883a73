<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费率明细</title></head><body>
<b:message/>
<table border="1"><tr><th>序号</th><th>合同</th><th>公司</th><th>费用</th><th>条件</th><th>费率</th><th>公式</th><th>币种</th><th>单位</th><th>生效</th><th>失效</th><th></th></tr>
<%=rows(request.getAttribute("fareDt"), "seq,contract_no,company_name,fare_name,condition,fare_value,value_desc,money_type,fare_unit,valid_s_date,valid_e_date,fare_cd", "<a href=\"FareContractCtrl?action_flag=fareDelete&seq={seq}&contract_no={contract_no}&fare_cd={fare_cd}\">删除</a>")%>
</table>
</body></html>
