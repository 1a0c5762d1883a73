<%@ include file="/inc/head.jspf" %><html><head><title>权限验证</title></head><body>
<b:message/>
<% if (session.getAttribute("superUser") != null) { %>已验证: <%=h(session.getAttribute("superUser"))%> <%=h(session.getAttribute("superRight"))%><br><% } %>
<form method="post" action="<%=request.getContextPath()%>/SysUsersCtrl">
<input type="hidden" name="action_flag" value="checklogin">
用户 <input type="text" name="userId"> 密码 <input type="password" name="password"> 权限 <input type="text" name="sys_id">
<input type="submit" value="验证">
</form>
</body></html>
