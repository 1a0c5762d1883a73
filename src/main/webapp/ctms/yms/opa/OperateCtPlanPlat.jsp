<%@ include file="/inc/head.jspf" %><html><head><title>箱计划</title></head><body>
<b:message/>
<% String q = "OperateReqCtrl?req_no=" + h(request.getAttribute("req_no")) + "&action_flag="; %>
<%=h(request.getAttribute("req_no"))%>: <a href="<%=q%>ctList">箱计划清单</a>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="cydisplay">
区号 <input type="text" name="zone_no"> <input type="submit" value="堆场显示"></form>
<a href="OperateReqCtrl?action_flag=plat">返回</a>
</body></html>
