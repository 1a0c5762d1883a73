<%@ include file="/inc/head.jspf" %><% SysUsersDO u = (SysUsersDO) session.getAttribute("userInfo"); %><html><body>
<h3>欢迎使用码头管理系统</h3>
<%=h(u == null ? "" : u.getChnName())%>
</body></html>
