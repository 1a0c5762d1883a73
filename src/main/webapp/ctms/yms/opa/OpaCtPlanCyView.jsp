<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/yms/cy/lists.jspf" %><html><head><title>堆场计划显示</title></head><body>
<b:message/>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="cydisplay">
区号 <input type="text" name="zone_no" value="<%=h(request.getAttribute("zone_no"))%>"> <input type="submit" value="显示"></form>
区 <%=rows(request.getAttribute("cyZoneList"))%>
箱位 <%=rows(request.getAttribute("cyMatchList"))%>
无效箱位 <%=rows(request.getAttribute("cyInvalidList"))%>
在场箱 <%=rows(request.getAttribute("ctList"))%>
箱主 <%=rows(request.getAttribute("ctOwnerList"))%>
订舱 <%=rows(request.getAttribute("bkNoList"))%>
计划移出 <%=rows(request.getAttribute("fromCyList"))%>
计划移入 <%=rows(request.getAttribute("toCyList"))%>
</body></html>
