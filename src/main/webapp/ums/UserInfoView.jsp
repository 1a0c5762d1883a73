<%@ include file="/inc/head.jspf" %><% SysUsersDO o = (SysUsersDO) request.getAttribute("userInfo"); if (o == null) o = new SysUsersDO(); %><html><head><title>个人信息</title></head><body>
<b:message/>
<table border="1">
<tr><th>用户</th><td><%=h(o.getUserId())%></td><th>姓名</th><td><%=h(o.getChnName())%></td><th>英文名</th><td><%=h(o.getEngName())%></td></tr>
<tr><th>电话</th><td><%=h(o.getPhoneNo())%></td><th>传真</th><td><%=h(o.getFaxNo())%></td><th>邮箱</th><td><%=h(o.getEmail())%></td></tr>
<tr><th>性别</th><td><%=h(o.getGender())%></td><th>职位</th><td><%=h(o.getPosition())%></td><th>备注</th><td><%=h(o.getRemarks())%></td></tr>
</table>
<a href="SysUsersCtrl?action_flag=change&userId=<%=h(o.getUserId())%>">修改密码</a>
</body></html>
