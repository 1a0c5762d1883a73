<%@ include file="/inc/head.jspf" %><html><head><title>用户权限</title></head><body>
<b:message/>
用户 <%=h(request.getAttribute("userId"))%> 的权限
<iframe name="rights" width="100%" height="500" src="SysUserCtrl?action_flag=userInfoRightsList&userId=<%=h(request.getAttribute("userId"))%>&sysId=<%=h(request.getAttribute("sysId"))%>"></iframe>
<a href="SysUserCtrl?action_flag=rightsList&userId=<%=h(request.getAttribute("userId"))%>">修改权限</a>
</body></html>
