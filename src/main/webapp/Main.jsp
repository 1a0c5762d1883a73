<%@ include file="/inc/head.jspf" %><% String c = request.getContextPath(); %><html><head><title>用户管理</title></head><body>
<b:message/>
<iframe name="menu" src="<%=c%>/SysUsersCtrl?action_flag=mainMenu" width="22%" height="600"></iframe>
<iframe name="main" src="<%=c%>/SysUsersCtrl?action_flag=gotoPage" width="76%" height="600"></iframe>
</body></html>
