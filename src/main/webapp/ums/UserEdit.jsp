<%@ include file="/inc/head.jspf" %><% DBSets u = (DBSets) request.getAttribute("userInfo"); if (u != null && !u.isEmpty()) u.next(); else u = new DBSets(); %><html><head><title>用户信息</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="userInfoEdit">
<%@ include file="/inc/umsUserFields.jspf" %>
<input type="submit" value="保存">
</form>
<a href="SysUserCtrl?action_flag=userInfoRights&userId=<%=h(u.getStringValue("user_id"))%>">权限</a>
</body></html>
