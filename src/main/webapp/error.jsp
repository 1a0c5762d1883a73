<%@ include file="/inc/head.jspf" %><html><head><title>错误</title></head><body>
<b:message/>
系统流程错误 <a href="<%=request.getContextPath()%>/LoginCtrl" target="_top">返回登录</a>
</body></html>
