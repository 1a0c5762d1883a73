<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用选择</title></head><body>
<b:message/>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="fareCdSelect"/>作业类型 <input name="opa_type" value="<%=h(request.getAttribute("opa_type"))%>"/> <input type="submit" value="查询"/></form>
<table border="1"><tr><th>代码</th><th>名称</th><th>类型</th><th>作业类型</th><th></th></tr>
<%=rows(request.getAttribute("fareLst"), "fare_cd,fare_name,fare_type,opa_type", "")%>
</table>
</body></html>
