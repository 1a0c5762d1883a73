<%@ include file="/inc/head.jspf" %><% DBSets u = new DBSets(); %><html><head><title>新增用户</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="userInfoSave">
<input type="hidden" name="parentId" value="<%=h(request.getParameter("parentId"))%>"><input type="hidden" name="parentLevel" value="<%=h(request.getParameter("parentLevel"))%>">
<%@ include file="/inc/umsUserFields.jspf" %>
<input type="submit" value="保存">
</form>
<a href="SysUserCtrl?action_flag=query&parentId=<%=h(request.getParameter("parentId"))%>&parentLevel=<%=h(request.getParameter("parentLevel"))%>">返回</a>
</body></html>
