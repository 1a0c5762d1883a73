<%@ include file="/inc/head.jspf" %><html><head><title>用户管理登录</title></head><body>
<b:message/>
<form method="post" action="<%=request.getContextPath()%>/SysUsersCtrl">
<input type="hidden" name="action_flag" value="login">
用户名 <input type="text" name="userId"> 密码 <input type="password" name="password">
界面 <select name="faceStyle"><option value="">新</option><option value="old">旧</option></select>
<input type="submit" value="登录">
</form>
</body></html>
