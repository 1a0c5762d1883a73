<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><html><head><title>移箱历史</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="ctMoveHis">
from_date <input type="text" name="from_date" value="<%=h(request.getParameter("from_date"))%>">
to_date <input type="text" name="to_date" value="<%=h(request.getParameter("to_date"))%>">
ct_no <input type="text" name="ct_no" value="<%=h(request.getParameter("ct_no"))%>">
zone_no <input type="text" name="zone_no" value="<%=h(request.getParameter("zone_no"))%>">
user_id <input type="text" name="user_id" value="<%=h(request.getParameter("user_id"))%>">
move_type <input type="text" name="move_type" value="<%=h(request.getParameter("move_type"))%>">
fe_status <input type="text" name="fe_status" value="<%=h(request.getParameter("fe_status"))%>">
<input type="submit" value="查询"></form>
moveCtCounts <%=rows(request.getAttribute("moveCtCounts"))%>
moveCtDesc <%=rows(request.getAttribute("moveCtDesc"))%>
moveCtHis <%=rows(request.getAttribute("moveCtHis"))%>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
