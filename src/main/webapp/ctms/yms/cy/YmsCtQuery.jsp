<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>在场箱查询</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="ctQuery">
zone_no <input type="text" name="zone_no" value="<%=h(request.getParameter("zone_no"))%>">
container_no <input type="text" name="container_no" value="<%=h(request.getParameter("container_no"))%>">
ship_id <input type="text" name="ship_id" value="<%=h(request.getParameter("ship_id"))%>">
voyage_no <input type="text" name="voyage_no" value="<%=h(request.getParameter("voyage_no"))%>">
bl_no <input type="text" name="bl_no" value="<%=h(request.getParameter("bl_no"))%>">
company_id <input type="text" name="company_id" value="<%=h(request.getParameter("company_id"))%>">
ct_size <input type="text" name="ct_size" value="<%=h(request.getParameter("ct_size"))%>">
fe_status <input type="text" name="fe_status" value="<%=h(request.getParameter("fe_status"))%>">
on_yard <input type="text" name="on_yard" value="<%=h(request.getParameter("on_yard"))%>">
page <input type="text" name="page" value="<%=h(request.getParameter("page"))%>">
<input type="submit" value="查询"></form>
cyZoneList <%=rows(request.getAttribute("cyZoneList"))%>
<% Object cts = request.getAttribute("cyCtList"); %>cyCtList <%=rows(cts)%><%=cts instanceof Vector ? "共 " + ((Vector) cts).lastElement() + " 条" : ""%>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="ctPrint"><input type="hidden" name="zone_no" value="<%=h(request.getParameter("zone_no"))%>"><input type="hidden" name="container_no" value="<%=h(request.getParameter("container_no"))%>"><input type="submit" value="打印"></form>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
