<%@ include file="/inc/head.jspf" %><%@ include file="ProxyInc.jspf" %><html><head><title>委托书</title></head><body>
<b:message/>
<form method="post" action="BmsProxyReqCtrl"><input type="hidden" name="action_flag" value="query">
<% String[] q = {"reqNo", "proxyType", "reqType", "ioType", "blNo", "status", "containerNo", "dateFrm", "dateTo", "page"};
   for (int i = 0; i < q.length; i++) { Object v = request.getParameter(q[i]) != null ? request.getParameter(q[i]) : request.getAttribute(q[i]); %><%=q[i]%> <input type="text" name="<%=q[i]%>" value="<%=v == null && i == 9 ? "1" : h(v)%>"> <% } %>
<input type="submit" value="查询"></form>
<% String pt = h(request.getAttribute("proxyType")), io = h(request.getAttribute("ioType") != null ? request.getAttribute("ioType") : request.getParameter("ioType")); %>
<a href="BmsProxyReqCtrl?action_flag=new&proxyType=<%=pt%>&ioType=<%=io%>">新建</a>
<table border="1"><tr><th>委托号</th><th>类别</th><th>提单</th><th>委托人</th><th>作业日期</th><th>申请人</th><th>状态</th><th></th></tr>
<% Vector list = (Vector) request.getAttribute("proxyList");
   for (int i = 0; list != null && i < list.size(); i++) {
     if (!(list.get(i) instanceof BmsProxyReqDO)) { %><tr><td colspan="8">共 <%=list.get(i)%> 页</td></tr><% continue; }
     BmsProxyReqDO d = (BmsProxyReqDO) list.get(i); String k = "&proxyType=" + h(d.getProxyType()) + "&ioType=" + h(io); %>
<tr><td><a href="BmsProxyReqCtrl?action_flag=detail&reqNo=<%=h(d.getReqNo())%>&status=<%=h(d.getStatus())%><%=k%>"><%=h(d.getReqNo())%></a></td><td><%=h(d.getProxyType())%></td><td><%=h(d.getBlNo())%></td><td><%=h(d.getConsigner())%></td><td><%=h(d.getOpaDate())%></td><td><%=h(d.getReqUserId())%></td><td><%=h(d.getStatus())%></td>
<td><a href="BmsProxyReqCtrl?action_flag=detail&reqNo=<%=h(d.getReqNo())%><%=k%>">作业确认</a> <a href="BmsProxyReqCtrl?action_flag=detail_for_fare&reqNo=<%=h(d.getReqNo())%>&status=<%=h(d.getStatus())%>">计费</a> <a href="BmsProxyReqCtrl?action_flag=print&checkList=<%=h(d.getReqNo())%><%=k%>">打印</a>
<% if ("D".equals(d.getStatus())) { %><a href="BmsProxyReqCtrl?action_flag=submit&list=Y&checkSubmit=<%=h(d.getReqNo())%><%=k%>">提交</a> <a href="BmsProxyReqCtrl?action_flag=delete&checkList=<%=h(d.getReqNo())%><%=k%>">删除</a><% } %></td></tr>
<% } %></table>
</body></html>
