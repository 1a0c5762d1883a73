<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>货类</title></head><body>
<b:message/>
<form method="post" action="GenDefineCtrl"><input type="hidden" name="action_flag" value="getKind">
关键词 <input type="text" name="remarks" value="<%=h(request.getParameter("remarks"))%>"> <input type="submit" value="查询"></form>
<table border="1"><tr><th>代码</th><th>货类</th></tr>
<% Collection list = (Collection) request.getAttribute("kindV");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { GenDefineDO r = (GenDefineDO) it.next(); %>
<tr><td><%=h(r.getSignal())%></td><td><%=h(r.getChnDesc())%></td></tr>
<% } %>
</table>
</body></html>
