<%@ include file="/inc/head.jspf" %><% SysUsersDO u = (SysUsersDO) session.getAttribute("userInfo"); %><html><head><title>CTMS</title></head>
<body>
<b:message/>
<div>欢迎 <%=h(u == null ? "" : u.getChnName())%> (<%=h(u == null ? "" : u.getUserId())%>)
 | <a href="LoginCtrl?action_flag=main" target="main">首页</a>
 | <a href="LoginCtrl?action_flag=qqMenu" target="menu">快捷菜单</a>
 | <a href="LoginCtrl?action_flag=logout" target="_top">退出</a></div>
<iframe name="menu" src="LoginCtrl?action_flag=menu" width="22%" height="600"></iframe>
<iframe name="main" src="LoginCtrl?action_flag=welcome" width="76%" height="600"></iframe>
</body></html>
