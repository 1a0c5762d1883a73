<%@ include file="/inc/head.jspf" %><% String[] f = {"userId", "chnName", "engName", "email", "phoneNo", "faxNo", "gender", "position", "companyId", "remarks"}; %><html><head><title>新增用户</title></head><body>
<b:message/>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="insert">
<input type="hidden" name="parentUserId" value="<%=h(request.getAttribute("parentUserId"))%>">
<input type="hidden" name="parentChnName" value="<%=h(request.getAttribute("parentChnName"))%>">
<input type="hidden" name="parentLevel" value="<%=h(request.getAttribute("parentLevel"))%>"><input type="hidden" name="userLevel" value="<%=h(request.getAttribute("userLevel"))%>">
上级 <%=h(request.getAttribute("parentChnName"))%> <%=h(request.getAttribute("parentUserId"))%><br>
<% for (int i = 0; i < f.length; i++) { %><%=f[i]%> <input type="text" name="<%=f[i]%>">
<% } %>active <input type="text" name="active" value="Y" size="2"> passwd <input type="password" name="passwd">
<input type="submit" value="保存">
</form>
</body></html>
