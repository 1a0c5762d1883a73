<%@ include file="/inc/head.jspf" %><%@ include file="reqs.jspf" %><html><head><title>作业历史查询</title></head><body>
<b:message/>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="queryHistory">
类型 <select name="reqType"><% String t = h(request.getParameter("reqType")); String[] ts = { "D", "L", "E", "I", "M" }; for (int i = 0; i < ts.length; i++) { %><option <%=ts[i].equals(t) ? "selected" : ""%>><%=ts[i]%></option><% } %></select>
<% String[] f = { "shipId", "船号", "shipName", "船名", "containerNo", "箱号", "companyId", "公司", "companyName", "公司名", "status", "状态", "reqFrmDate", "日期从", "reqToDate", "到", "page", "页" };
   for (int i = 0; i < f.length; i += 2) { %><%=f[i + 1]%> <input type="text" name="<%=f[i]%>" value="<%=h(request.getParameter(f[i]))%>"> <% } %>
<input type="submit" value="查询"></form>
<a href="OperateReqCtrl?action_flag=query">按单据查询</a> <a href="OperateReqCtrl?action_flag=queryHistory_support_fare">装卸费统计</a>
<%=reqs(request.getAttribute("records"))%>
</body></html>
