<%@ include file="/inc/head.jspf" %><html><head><title>CTMS</title>
<meta http-equiv="refresh" content="1;url=<%=request.getContextPath()%>/LoginCtrl">
</head><body>
<b:message/>
<a href="<%=request.getContextPath()%>/LoginCtrl" target="_top">重新登录</a>
</body></html>
