<%@ include file="/inc/head.jspf" %><html><head><title>部门与用户</title></head><body>
<b:message/>
<% if ("/SysUserCtrl".equals(request.getAttribute("javax.servlet.forward.servlet_path"))) {
  String p = h(request.getParameter("parentId")), pl = h(request.getParameter("parentLevel")); %>
<a href="SysUserCtrl?action_flag=query&parentId=&parentLevel=-1">顶级部门</a> 部门 <%=p%>: <a href="SysUserCtrl?action_flag=deptNewOpen&userId=&parentId=<%=p%>&parentLevel=<%=pl%>">新增部门</a>
<a href="SysUserCtrl?action_flag=userInfoOpen&userId=&parentId=<%=p%>&parentLevel=<%=pl%>">新增用户</a>
<a href="SysUserCtrl?action_flag=getOtherUsers&parentId=<%=p%>&parentLevel=<%=pl%>">加入其它部门用户</a>
<form method="post" action="SysUserCtrl"><input type="hidden" name="action_flag" value="deptDel">
<input type="hidden" name="parentId" value="<%=p%>"><input type="hidden" name="parentLevel" value="<%=pl%>">
<table border="1"><tr><th></th><th>部门</th><th>名称</th><th>级别</th><th>有效</th></tr>
<% DBSets d = (DBSets) request.getAttribute("deptInfo");
   if (d != null && !d.isEmpty()) while (d.next()) { String id = h(d.getStringValue("user_id")); %>
<tr><td><input type="checkbox" name="chkDeptId" value="<%=id%>"></td><td><a href="SysUserCtrl?action_flag=query&parentId=<%=id%>&parentLevel=<%=h(d.getStringValue("user_level"))%>"><%=id%></a></td><td><a href="SysUserCtrl?action_flag=deptNewOpen&userId=<%=id%>"><%=h(d.getStringValue("chn_name"))%></a></td><td><%=h(d.getStringValue("user_level"))%></td><td><%=h(d.getStringValue("active"))%></td></tr>
<% } %></table><input type="submit" value="删除部门"></form>
<form method="post" action="SysUserCtrl"><input type="hidden" name="action_flag" value="userInfoDel">
<input type="hidden" name="parentId" value="<%=p%>"><input type="hidden" name="parentLevel" value="<%=pl%>">
<table border="1"><tr><th></th><th>用户</th><th>姓名</th><th>有效</th><th>电话</th><th></th></tr>
<% d = (DBSets) request.getAttribute("userInfoList");
   if (d != null && !d.isEmpty()) while (d.next()) { String id = h(d.getStringValue("user_id")); %>
<tr><td><input type="checkbox" name="chkUserId" value="<%=id%>"></td><td><a href="SysUserCtrl?action_flag=userInfoOpen&userId=<%=id%>"><%=id%></a></td><td><%=h(d.getStringValue("chn_name"))%></td><td><%=h(d.getStringValue("active"))%></td><td><%=h(d.getStringValue("phone_no"))%></td><td><a href="SysUserCtrl?action_flag=userInfoRights&userId=<%=id%>">权限</a></td></tr>
<% } %></table><input type="submit" value="删除用户"></form>
<% } else {
  String pu = (String) request.getAttribute("parentUserId"), pl = request.getAttribute("parentLevel") == null ? request.getParameter("parentLevel") : (String) request.getAttribute("parentLevel");
  String parent = "&parentUserId=" + h(pu) + "&parentChnName=" + h(request.getAttribute("parentChnName")) + "&parentLevel=" + h(pl); %>
<form method="post" action="SysUsersCtrl"><input type="hidden" name="action_flag" value="query">
<input type="hidden" name="parentUserId" value="<%=h(pu)%>"><input type="hidden" name="parentChnName" value="<%=h(request.getAttribute("parentChnName"))%>"><input type="hidden" name="parentLevel" value="<%=h(pl)%>">
用户 <input type="text" name="userId" value="<%=h(request.getAttribute("userId"))%>"> 姓名 <input type="text" name="chnName" value="<%=h(request.getAttribute("chnName"))%>"> <input type="submit" value="查询"></form>
<%=h(request.getAttribute("parentChnName"))%> <%=h(pu)%>:
<% if (!"SA".equals(pu)) { %><a href="SysUsersCtrl?action_flag=newDept<%=parent%>">新增部门</a><% } %>
<a href="SysUsersCtrl?action_flag=new<%=parent%>">新增用户</a>
<a href="SysUsersCtrl?action_flag=getAll<%=parent%>">加入用户</a>
<% String[] kinds = {"deptV", "delDept", "checkList", "userV", "delUser", "checkUserList"};
  for (int k = 0; k < 6; k += 3) { Vector v = (Vector) request.getAttribute(kinds[k]); %>
<form method="post" action="SysUsersCtrl"><input type="hidden" name="action_flag" value="<%=kinds[k + 1]%>">
<input type="hidden" name="parentUserId" value="<%=h(pu)%>"><input type="hidden" name="parentChnName" value="<%=h(request.getAttribute("parentChnName"))%>"><input type="hidden" name="parentLevel" value="<%=h(pl)%>">
<table border="1"><tr><th></th><th>代码</th><th>名称</th><th>级别</th><th>有效</th><th></th></tr>
<% for (int i = 0; v != null && i < v.size(); i++) { SysUsersDO o = (SysUsersDO) v.get(i); String id = h(o.getUserId()), lv = h(o.getUserLevel()); %>
<tr><td><input type="checkbox" name="<%=kinds[k + 2]%>" value="<%=id%>"></td><td><a href="SysUsersCtrl?action_flag=detail&userId=<%=id%>&userLevel=<%=lv%><%=parent%>"><%=id%></a></td><td><%=h(o.getChnName())%></td><td><%=lv%></td><td><%=h(o.getActive())%></td>
<td><% if (k == 0) { %><a href="SysUsersCtrl?action_flag=query&parentUserId=<%=id%>&parentLevel=<%=lv%>&parentChnName=<%=h(o.getChnName())%>">下级</a><% } else { %><a href="SysUsersCtrl?action_flag=rightPage&userId=<%=id%>">权限</a><% } %></td></tr>
<% } %></table><input type="submit" value="删除"></form>
<% } } %>
</body></html>
