<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>船舶查询</title></head><body>
<% boolean links = true; %><%@ include file="query.jspf" %>
<a href="GenShipCtrl?action_flag=regedit">新增</a> <a href="GenShipCtrl?action_flag=shipPrint">打印</a>
<form method="post" action="GenShipCtrl"><input type="hidden" name="action_flag" value="getShipByName">船名 <input name="chn_name"> <input type="submit" value="按船名取"></form>
</body></html>
