<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用选择</title></head><body>
<b:message/>
<table border="1"><tr><th>代码</th><th>名称</th><th>类型</th><th>有效</th><th></th></tr>
<%=rows(request.getAttribute("fareLst"), "fare_cd,fare_name,fare_type,is_valid", "<a href=\"FareDefCtrl?action_flag=open&fare_cd={fare_cd}\">打开</a>")%>
</table>
</body></html>
