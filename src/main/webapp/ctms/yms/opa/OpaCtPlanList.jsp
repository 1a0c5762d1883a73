<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.opa.*" %><html><head><title>箱计划清单</title></head><body>
<b:message/>
<% String reqNo = h(request.getAttribute("req_no")); OperateReqDO d = (OperateReqDO) request.getAttribute("opaReqDo"); %>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="planCts"><input type="hidden" name="req_no" value="<%=reqNo%>">
<table border="1"><tr><th></th><th>序号</th><th>箱号</th><th>尺寸类型</th><th>空重</th><th>移动类型</th><th>起始位</th><th>计划位</th><th>实际位</th><th></th></tr>
<% if (d != null) for (Iterator it = d.getCtDts().iterator(); it.hasNext();) { OperateContainerDO c = (OperateContainerDO) it.next(); %>
<tr><td><input type="checkbox" name="seq_no" value="<%=c.getSeq()%>"></td><td><%=c.getSeq()%></td><td><%=h(c.getContainerNo())%></td><td><%=h(c.getCtSize())%></td><td><%=h(c.getFeStatus())%></td><td><%=h(c.getMoveType())%></td><td><%=h(c.getFromCyNo())%></td><td><%=h(c.getToCyNo())%></td><td><%=h(c.getACyNo())%></td>
<td><a href="OperateReqCtrl?action_flag=cancelPlan&req_no=<%=reqNo%>&seq=<%=c.getSeq()%>">取消计划</a></td></tr>
<% } %></table>
计划到 <input type="text" name="pl_cy_no"> <input type="submit" value="批量计划"></form>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="planCt"><input type="hidden" name="req_no" value="<%=reqNo%>">
序号(空为新增) <input type="text" name="seq" size="4"> 箱号 <input type="text" name="container_no"> 起始位 <input type="text" name="from_cy_no"> 移动类型 <input type="text" name="move_type" size="2"> 计划位 <input type="text" name="to_cy_no">
<input type="submit" value="计划"></form>
<a href="OperateReqCtrl?action_flag=autoPlan&req_no=<%=reqNo%>">自动计划</a> <a href="OperateReqCtrl?action_flag=ctPlan&req_no=<%=reqNo%>">返回</a>
</body></html>
