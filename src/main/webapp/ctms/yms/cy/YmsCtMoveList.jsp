<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>移箱一览</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="ctManifest">
from_zone_no <input type="text" name="from_zone_no" value="<%=h(request.getParameter("from_zone_no"))%>">
vehicle_no <input type="text" name="vehicle_no" value="<%=h(request.getParameter("vehicle_no"))%>">
ship_name <input type="text" name="ship_name" value="<%=h(request.getParameter("ship_name"))%>">
container_no <input type="text" name="container_no" value="<%=h(request.getParameter("container_no"))%>">
<input type="submit" value="查询"></form>
cyZoneList <%=rows(request.getAttribute("cyZoneList"))%>
upLoadShipList <%=rows(request.getAttribute("upLoadShipList"))%>
moveCtList <%=rows(request.getAttribute("moveCtList"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
