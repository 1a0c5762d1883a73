<%@ include file="/inc/head.jspf" %><% SysUsersDO u = (SysUsersDO) session.getAttribute("userInfo"); %><html><body>
码头管理系统 | <%=h(u == null ? "" : u.getChnName())%> | <a href="LoginCtrl?action_flag=logout" target="_top">退出</a>
</body></html>
