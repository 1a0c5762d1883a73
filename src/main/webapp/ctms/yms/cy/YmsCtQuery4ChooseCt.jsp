<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>选箱</title></head><body>
<b:message/>
db <%=rows(request.getAttribute("db"))%>
cyCtList <%=rows(request.getAttribute("cyCtList"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
