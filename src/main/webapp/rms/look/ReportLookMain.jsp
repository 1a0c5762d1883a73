<%@ include file="/inc/head.jspf" %><html><head><title>报表查看</title></head><body>
<b:message/>
<form method="post" action="ReportLookCtrl"><input type="hidden" name="action_flag" value="list">目录 <input type="text" name="tree_path"> <input type="submit" value="查询"></form>
</body></html>
