<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.opa.*" %><html><head><title>作业控制</title></head><body>
<b:message/>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="plat">
类型 <input type="text" name="sel_opa_type" value="<%=h(session.getAttribute("selOpaType"))%>"> <input type="submit" value="查询">
<a href="OperateReqCtrl?action_flag=queryOpen">作业查询</a></form>
<table border="1"><tr><th>申请号</th><th>类型</th><th>单据号</th><th>状态</th><th>申请时间</th><th>公司</th><th>船/箱</th><th></th></tr>
<% Collection l = (Collection) request.getAttribute("opaReqList");
   if (l != null) for (Iterator it = l.iterator(); it.hasNext();) { OperateReqDO d = (OperateReqDO) it.next(); String q = "OperateReqCtrl?req_no=" + h(d.getReqNo()) + "&action_flag="; %>
<tr><td><%=h(d.getReqNo())%></td><td><%=h(d.getReqType())%></td><td><%=h(d.getVoucherNo())%></td><td><%=h(d.getStatus())%></td><td><%=h(d.getReqTime())%></td><td><%=h(d.getOptinal1())%></td><td><%=h(d.getOptinal2())%></td>
<td><a href="<%=q%>open">分派</a> <a href="<%=q%>resEdit">资源</a> <a href="<%=q%>ctPlan">箱计划</a> <a href="<%=q%>RcEdit">正面吊</a> <a href="<%=q%>cancel">取消</a> <a href="<%=q%>reject">退回</a> <% if ("D".equals(d.getReqType()) || "L".equals(d.getReqType())) { %><a href="OperateReqCtrl?action_flag=print&manifest_no=<%=h(d.getVoucherNo())%>">工作单</a><% } %></td></tr>
<% } %></table>
</body></html>
