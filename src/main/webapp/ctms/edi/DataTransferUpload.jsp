<%@ include file="/inc/head.jspf" %><html><head><title>数据交换</title></head><body>
<b:message/>
<form method="post" action="DataInterchangeCtrl"><select name="action_flag"><% String t = h(request.getAttribute("action_flag")); %><option value="eir">出入场通知</option><option value="proxy"<%="proxy".equals(t) ? " selected" : ""%>>代理箱通知</option></select>
单号 <input name="req_no"/> <input name="req_no"/> <input name="req_no"/> <input type="submit" value="导出XML"/></form>
<a href="DataInterchangeCtrl?ediType=proxy">代理箱通知</a>
</body></html>
