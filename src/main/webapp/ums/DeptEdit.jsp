<%@ include file="/inc/head.jspf" %><% DBSets d = (DBSets) request.getAttribute("deptInfo"); if (d != null && !d.isEmpty()) d.next(); else d = new DBSets(); %><html><head><title>部门信息</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="deptEdit">
<input type="hidden" name="userId" value="<%=h(d.getStringValue("user_id"))%>">
<input type="hidden" name="user_id" value="<%=h(d.getStringValue("user_id"))%>">
部门代码 <%=h(d.getStringValue("user_id"))%> 名称 <input type="text" name="chn_name" value="<%=h(d.getStringValue("chn_name"))%>">
有效 <input type="text" name="active" value="<%=h(d.getStringValue("active"))%>">
备注 <input type="text" name="remarks" value="<%=h(d.getStringValue("remarks"))%>"> <input type="submit" value="保存">
</form>
</body></html>
