<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>堆场显示</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="cydisplay">
zone_no_selected <input type="text" name="zone_no_selected" value="<%=h(request.getParameter("zone_no_selected"))%>">
company_id <input type="text" name="company_id" value="<%=h(request.getParameter("company_id"))%>">
<input type="submit" value="查询"></form>
cyZoneList <%=rows(request.getAttribute("cyZoneList"))%>
cyMatchList <%=rows(request.getAttribute("cyMatchList"))%>
cyInvalidList <%=rows(request.getAttribute("cyInvalidList"))%>
ctList <%=rows(request.getAttribute("ctList"))%>
ctOwnerList <%=rows(request.getAttribute("ctOwnerList"))%>
bkNoList <%=rows(request.getAttribute("bkNoList"))%>
moveCtListByZone <%=rows(request.getAttribute("moveCtListByZone"))%>
exportCtListByZone <%=rows(request.getAttribute("exportCtListByZone"))%>
markCtList_ex_All <%=rows(request.getAttribute("markCtList_ex_All"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
