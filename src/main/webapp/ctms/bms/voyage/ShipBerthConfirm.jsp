<%@ include file="/inc/head.jspf" %><html><head><title>靠泊确认</title></head><body>
<b:message/>
<form method="post" action="ShipBerthCtrl"><input type="hidden" name="action_flag" value="confirmInit">
日期 <input type="text" name="berth_date" value="<%=h(request.getParameter("berth_date"))%>"> 至 <input type="text" name="to_date" value="<%=h(request.getParameter("to_date"))%>">
状态 <input type="text" name="status" value="<%=h(request.getParameter("status"))%>"> <input type="submit" value="查询"></form>
<% String link = "confirm"; %><%@ include file="ShipBerthList.jspf" %>
</body></html>
