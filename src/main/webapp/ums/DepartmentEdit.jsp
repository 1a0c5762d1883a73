<%@ include file="/inc/head.jspf" %><% SysUsersDO o = (SysUsersDO) request.getAttribute("userDetail"); if (o == null) o = new SysUsersDO(); %><html><head><title>部门信息</title></head><body>
<b:message/>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="updateDept">
<input type="hidden" name="parentUserId" value="<%=h(request.getAttribute("parentUserId"))%>">
<input type="hidden" name="parentChnName" value="<%=h(request.getAttribute("parentChnName"))%>">
<input type="hidden" name="parentLevel" value="<%=h(request.getAttribute("parentLevel"))%>">
<input type="hidden" name="userId" value="<%=h(o.getUserId())%>"><input type="hidden" name="userLevel" value="<%=h(o.getUserLevel())%>">
部门 <%=h(o.getUserId())%> 名称 <input type="text" name="chnName" value="<%=h(o.getChnName())%>">
有效 <input type="text" name="active" value="<%=h(o.getActive())%>" size="2"> 电话 <input type="text" name="phoneNo" value="<%=h(o.getPhoneNo())%>">
传真 <input type="text" name="faxNo" value="<%=h(o.getFaxNo())%>"> 备注 <input type="text" name="remarks" value="<%=h(o.getRemarks())%>">
<input type="submit" value="保存">
</form>
<a href="SysUsersCtrl?action_flag=rightPage&userId=<%=h(o.getUserId())%>">部门权限</a>
</body></html>
