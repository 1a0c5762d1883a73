<%@ include file="/inc/head.jspf" %><html><head><title>CTMS</title></head><body>
<jsp:include page="/left.jsp"/>
<iframe name="main" src="<%=request.getContextPath()%>/SysUsersCtrl?action_flag=gotoPage" width="100%" height="600"></iframe>
</body></html>
