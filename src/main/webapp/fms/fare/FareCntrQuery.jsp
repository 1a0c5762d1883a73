<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用合同</title></head><body>
<b:message/>
<form method="post" action="FareContractCtrl"><input type="hidden" name="action_flag" value="query"/>
合同号 <input name="contract_no"/> 公司 <input name="company_id"/> 生效晚于 <input name="valid_s_date"/> 失效早于 <input name="valid_e_date"/> 页 <input name="page" size="3" value="<%=h(request.getAttribute("page"))%>"/> <input type="submit" value="查询"/> <%=request.getAttribute("record_sum") == null ? "" : "共" + request.getAttribute("record_sum") + "条"%></form>
<table border="1"><tr><th>合同号</th><th>公司</th><th>客户</th><th>类别</th><th>生效</th><th>失效</th><th></th></tr>
<%=rows(request.getAttribute("fareHdList"), "contract_no,company_id,customer,standard,valid_s_date,valid_e_date", "<a href=\"FareContractCtrl?action_flag=edit&contract_no={contract_no}\">编辑</a>")%>
</table>
<a href="FareContractCtrl?action_flag=new">新增</a> <a href="FareDefCtrl?action_flag=standardFare">标准费用</a>
</body></html>
