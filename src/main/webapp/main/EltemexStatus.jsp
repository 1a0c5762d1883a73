<%@ include file="/inc/head.jspf" %><% SysUsersDO u = (SysUsersDO) session.getAttribute("userInfo"); %><html><body>
当前用户: <%=h(u == null ? "" : u.getUserId())%> <%=new java.sql.Timestamp(System.currentTimeMillis())%>
</body></html>
