<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>箱位</title></head><body>
<b:message/>
cyCtList <%=rows(request.getAttribute("cyCtList"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
