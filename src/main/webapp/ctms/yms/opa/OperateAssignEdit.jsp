<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.opa.*" %><html><head><title>作业分派</title></head><body>
<b:message/>
<% OperateReqDO d = (OperateReqDO) request.getAttribute("opaReqDo"); if (d == null) d = new OperateReqDO(); %>
<form method="post" action="OperateReqCtrl">
申请号 <input type="text" name="req_no" value="<%=h(d.getReqNo())%>" readonly>
类型 <input type="text" name="req_type" value="<%=h(d.getReqType())%>" readonly>
单据号 <input type="text" name="voucher_no" value="<%=h(d.getVoucherNo())%>" readonly>
状态 <%=h(d.getStatus())%><br>
备注 <input type="text" name="remarks" value="<%=h(d.getRemarks())%>"><br>
<button type="submit" name="action_flag" value="assign">分派</button> <button type="submit" name="action_flag" value="finish">完成</button>
</form>
<a href="OperateReqCtrl?action_flag=plat">返回</a>
</body></html>
