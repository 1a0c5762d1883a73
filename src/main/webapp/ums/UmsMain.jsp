<%@ include file="/inc/head.jspf" %><% SysUsersDO u = (SysUsersDO) session.getAttribute("userInfo"); String c = request.getContextPath() + "/SysUsersCtrl?action_flag="; %><html><head><title>用户管理</title></head><body>
<b:message/>
<% if (request.getAttribute("rightSrc") != null) { %><a href="<%=request.getContextPath()%><%=h(request.getAttribute("rightSrc"))%>">返回列表</a><br><% } %>
<a href="<%=c%>manage">组织架构</a> | <a href="<%=c%>queryroot">顶级部门</a> | <a href="<%=c%>querysa">系统用户</a> | <a href="<%=c%>open">用户查询</a>
| <a href="<%=c%>userInfo">个人信息</a> | <a href="<%=c%>change&userId=<%=h(u == null ? "" : u.getUserId())%>">修改密码</a>
| <a href="<%=c%>displayModules">模块</a> | <a href="<%=c%>oldMenu">旧菜单</a> | <a href="<%=request.getContextPath()%>/ums/RightCheck.jsp">权限验证</a> | <a href="<%=c%>logout" target="_top">退出</a> | <a href="<%=request.getContextPath()%>/ums/Login.jsp" target="_top">登录</a>
</body></html>
