<%@ include file="/inc/head.jspf" %><html><head><title>报表查看</title></head><body>
<b:message/>
<form method="post" action="ReportLookCtrl"><input type="hidden" name="action_flag" value="list">目录 <input type="text" name="tree_path"> <input type="submit" value="查询"> <a href="GenFolderCtrl?action_flag=select&tree_root=&back=ReportLookCtrl%3Faction_flag%3Dlist">选择目录</a></form>
</body></html>
