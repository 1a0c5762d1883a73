<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>规范代码查询</title></head><body>
<b:message/>
<form method="post" action="GenDefineCtrl"><input type="hidden" name="action_flag" value="query">
类型 <input type="text" name="define_type" value="<%=h(request.getParameter("define_type"))%>">
代码/名称 <input type="text" name="signal" value="<%=h(request.getParameter("signal"))%>"> <input type="submit" value="查询"></form>
<table border="1"><tr><th>序号</th><th>类型</th><th>代码</th><th>中文</th><th>英文</th><th>状态</th></tr>
<% Collection list = (Collection) request.getAttribute("defValList");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { GenDefineDO r = (GenDefineDO) it.next(); %>
<tr><td><%=r.getId()%></td><td><a href="GenDefineCtrl?action_flag=open&define_type=<%=h(r.getDefineType())%>"><%=h(r.getDefineType())%></a></td><td><%=h(r.getSignal())%></td><td><%=h(r.getChnDesc())%></td><td><%=h(r.getEngDesc())%></td><td><%=h(r.getStatus())%></td></tr>
<% } %>
</table>
</body></html>
