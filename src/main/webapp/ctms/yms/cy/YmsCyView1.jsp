<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>堆场视图</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="view1">
zone_no_selected <input type="text" name="zone_no_selected" value="<%=h(request.getParameter("zone_no_selected"))%>">
company_id <input type="text" name="company_id" value="<%=h(request.getParameter("company_id"))%>">
manifestNoList_ex_All ('舱单号',...) <input type="text" name="manifestNoList_ex_All" value="<%=h(request.getParameter("manifestNoList_ex_All"))%>">
manifestNoList_in_All ('舱单号',...) <input type="text" name="manifestNoList_in_All" value="<%=h(request.getParameter("manifestNoList_in_All"))%>">
cy_scale <input type="text" name="cy_scale" value="<%=h(request.getAttribute("cy_scale"))%>">
booking_no <input type="text" name="booking_no" value="<%=h(request.getParameter("booking_no"))%>">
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
markCtList_in_All <%=rows(request.getAttribute("markCtList_in_All"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
