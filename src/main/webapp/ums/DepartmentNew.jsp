<%@ include file="/inc/head.jspf" %><html><head><title>新增部门</title></head><body>
<b:message/>
<form method="post" action="SysUsersCtrl">
<input type="hidden" name="action_flag" value="insertDept">
<input type="hidden" name="parentUserId" value="<%=h(request.getAttribute("parentUserId"))%>">
<input type="hidden" name="parentChnName" value="<%=h(request.getAttribute("parentChnName"))%>">
<input type="hidden" name="userLevel" value="<%=h(request.getAttribute("userLevel"))%>">
上级 <%=h(request.getAttribute("parentChnName"))%> <%=h(request.getAttribute("parentUserId"))%><br>
部门代码 <input type="text" name="userId"> 名称 <input type="text" name="chnName">
有效 <input type="text" name="active" value="Y" size="2"> 电话 <input type="text" name="phoneNo"> 传真 <input type="text" name="faxNo">
<input type="submit" value="保存">
</form>
</body></html>
