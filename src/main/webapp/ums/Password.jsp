<%@ include file="/inc/head.jspf" %><html><head><title>修改密码</title></head><body>
<b:message/>
<a href="SysUserCtrl?action_flag=user_info">返回个人信息</a>
</body></html>
