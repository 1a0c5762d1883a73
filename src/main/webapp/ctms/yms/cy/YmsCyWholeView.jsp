<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>全场</title></head><body>
<b:message/>
cyPlotList <%=rows(request.getAttribute("cyPlotList"))%>
cyZoneList <%=rows(request.getAttribute("cyZoneList"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
