<%@ include file="/inc/head.jspf" %><html><head><title>靠泊计划</title></head><body>
<b:message/>
<form method="post" action="ShipBerthCtrl"><input type="hidden" name="action_flag" value="query">
日期 <input type="text" name="berth_date" value="<%=h(request.getParameter("berth_date"))%>"> 至 <input type="text" name="to_date" value="<%=h(request.getParameter("to_date"))%>">
船舶 <input type="text" name="ship_id" value="<%=h(request.getParameter("ship_id"))%>"> 船代 <input type="text" name="company_id" value="<%=h(request.getParameter("company_id"))%>">
进出 <input type="text" name="io_type" value="<%=h(request.getParameter("io_type"))%>"> 状态 <input type="text" name="status" value="<%=h(request.getParameter("status"))%>">
页 <input type="text" name="page" value="<%=h(request.getParameter("page"))%>"> <input type="submit" value="查询"></form>
<a href="ShipBerthCtrl?action_flag=new">新建</a> <a href="ShipBerthCtrl?action_flag=planInit">今日计划</a> <a href="ShipBerthCtrl?action_flag=confirmInit">确认</a>
<form method="post" action="ShipBerthCtrl">日报 日期 <input type="text" name="berth_date"> 进出(I/E) <input type="text" name="io_type">
<select name="action_flag"><option value="dayRpt">PDF</option><option value="RptPrint">打印</option></select> <input type="submit" value="报表"></form>
<form method="post" action="ShipBerthCtrl"><input type="hidden" name="action_flag" value="delete">
<% String link = "update"; %><%@ include file="ShipBerthList.jspf" %>
<input type="submit" value="删除"></form>
</body></html>
