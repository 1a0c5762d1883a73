<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.bms.account.*" %><html><head><title>费用</title></head><body>
<b:message/>
<form method="post" action="BmsChargeSetCtrl"><input type="hidden" name="action_flag" value="<%=h(request.getParameter("action_flag"))%>">
费用代码 <input type="text" name="fare_cd" value="<%=h(request.getParameter("fare_cd"))%>">
<% if ("query".equals(request.getParameter("action_flag"))) { %>用途 <input type="text" name="used_by" value="<%=h(request.getParameter("used_by"))%>"> 分类 <input type="text" name="fare_type" value="<%=h(request.getParameter("fare_type"))%>"> 排序 <input type="text" name="orderBy" value="<%=h(request.getParameter("orderBy"))%>"><% } %>
<input type="submit" value="查询"></form>
<table border="1"><tr><th>代码</th><th>费用</th><th>分类</th><th>用途</th></tr>
<% Vector sets = (Vector) request.getAttribute("fareSetList");
   for (int i = 0; sets != null && i < sets.size(); i++) { BmsChargeSetDO s = (BmsChargeSetDO) sets.get(i); %>
<tr><td><%=h(s.getFareCd())%></td><td><%=h(s.getFareDesc())%></td><td><%=h(s.getFareType())%></td><td><%=h(s.getUsedType())%></td></tr>
<% } %></table>
</body></html>
