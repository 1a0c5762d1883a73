<%@ include file="/inc/head.jspf" %><% SysUsersDO u = (SysUsersDO) session.getAttribute("userInfo"); %><html><head><title>修改密码</title></head><body>
<b:message/>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="changepw">
<input type="hidden" name="userId" value="<%=h(u == null ? "" : u.getUserId())%>">
用户 <%=h(u == null ? "" : u.getUserId())%> 旧密码 <input type="password" name="oldPW"> 新密码 <input type="password" name="newPW">
<input type="submit" value="修改">
</form>
</body></html>
