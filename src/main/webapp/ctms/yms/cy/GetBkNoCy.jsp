<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>订舱箱位</title></head><body>
<b:message/>
bookingCtList <%=rows(request.getAttribute("bookingCtList"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
