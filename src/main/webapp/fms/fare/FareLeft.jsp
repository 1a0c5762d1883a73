<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用定义</title></head><body>
<b:message/>
<a href="FareDefCtrl?action_flag=new">新增</a> <a href="FareDefCtrl?action_flag=standardFare">标准费用</a> <a href="FareDefCtrl?action_flag=fareCdSelect">按作业类型选择</a> <a href="FareDefCtrl?action_flag=fareSelect">费用选择</a> <a href="FareDefCtrl?action_flag=popquery">有效费用</a> <a href="FareContractCtrl?action_flag=query">费用合同</a>
<table border="1"><tr><th>代码</th><th>名称</th><th>类型</th><th>作业类型</th><th>财务类型</th><th>有效</th><th></th></tr>
<%=rows(request.getAttribute("fareLst"), "fare_cd,fare_name,fare_type,opa_type,fin_type,is_valid", "<a href=\"FareDefCtrl?action_flag=open&fare_cd={fare_cd}\">打开</a>")%>
</table>
</body></html>
