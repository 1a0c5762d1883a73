<%@ include file="/inc/head.jspf" %><html><head><title>用户信息</title></head><body>
<b:message/>
<% if ("/SysUserCtrl".equals(request.getAttribute("javax.servlet.forward.servlet_path"))) {
  DBSets u = (DBSets) request.getAttribute("userInfo"); if (u != null && !u.isEmpty()) u.next(); else u = new DBSets(); %>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="user_info_save">
<%@ include file="/inc/umsUserFields.jspf" %>
<input type="submit" value="保存">
</form>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="user_change_pwd">
<input type="hidden" name="user_id" value="<%=h(u.getStringValue("user_id"))%>">
新密码 <input type="password" name="sure_pwd"> <input type="submit" value="修改密码">
</form>
<% } else { SysUsersDO o = (SysUsersDO) request.getAttribute("userDetail"); if (o == null) o = new SysUsersDO();
  String[] f = {"active", o.getActive(), "chnName", o.getChnName(), "engName", o.getEngName(), "email", o.getEmail(), "phoneNo", o.getPhoneNo(), "faxNo", o.getFaxNo(),
    "gender", o.getGender(), "position", o.getPosition(), "companyId", o.getCompanyId(), "remarks", o.getRemarks()}; %>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="update">
<input type="hidden" name="parentUserId" value="<%=h(request.getAttribute("parentUserId"))%>">
<input type="hidden" name="parentChnName" value="<%=h(request.getAttribute("parentChnName"))%>">
<input type="hidden" name="parentLevel" value="<%=h(request.getAttribute("parentLevel"))%>">
<input type="hidden" name="userLevel" value="<%=h(o.getUserLevel())%>">
<input type="hidden" name="userId" value="<%=h(o.getUserId())%>">用户 <%=h(o.getUserId())%>
<% for (int i = 0; i < f.length; i += 2) { %><%=f[i]%> <input type="text" name="<%=f[i]%>" value="<%=h(f[i + 1])%>">
<% } %>passwd <input type="password" name="passwd" value="<%=h(o.getPasswd())%>">
<input type="submit" value="保存">
</form>
<a href="SysUsersCtrl?action_flag=rightPage&userId=<%=h(o.getUserId())%>">权限</a>
<% } %>
</body></html>
