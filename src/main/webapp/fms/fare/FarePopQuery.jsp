<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用查询</title></head><body>
<b:message/>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="popquery"/>类型 <input name="fare_type" value="<%=h(request.getAttribute("fare_type"))%>"/> 合同号 <input name="contract_no" value="<%=h(request.getAttribute("contract_no"))%>"/> <input type="submit" value="查询"/></form>
<table border="1"><tr><th>代码</th><th>名称</th><th>类型</th><th>有效</th><th></th></tr>
<%=rows(request.getAttribute("fareLst"), "fare_cd,fare_name,fare_type,is_valid", "")%>
</table>
</body></html>
