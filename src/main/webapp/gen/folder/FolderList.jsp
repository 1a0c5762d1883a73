<%@ include file="/inc/head.jspf" %><html><head><title>文件夹</title></head><body>
<b:message/>
<% String root = h(request.getParameter("tree_root")); %>
<form method="post" action="GenFolderCtrl"><input type="hidden" name="action_flag" value="list">根路径 <input name="tree_root" value="<%=root%>"> <input type="submit" value="列出"> <a href="GenFolderCtrl?action_flag=select&tree_root=<%=root%>">选择</a></form>
<% DBSets list = (DBSets) request.getAttribute("folderList");
   if (list != null && !list.isEmpty()) while (list.next()) { String p = h(list.getStringValue("tree_path")); %>
<form method="post" action="GenFolderCtrl"><input type="hidden" name="action_flag" value="save"><input type="hidden" name="tree_root" value="<%=root%>"><input type="hidden" name="tree_path" value="<%=p%>">
<%=p%> <input name="folder_desc" value="<%=h(list.getStringValue("folder_desc"))%>"> <%=h(list.getStringValue("modi_user_id"))%> <%=h(list.getStringValue("modi_date"))%>
<input type="submit" value="保存"> <a href="GenFolderCtrl?action_flag=delete&tree_root=<%=root%>&tree_path=<%=p%>">删除</a></form>
<% } %>
<form method="post" action="GenFolderCtrl"><input type="hidden" name="action_flag" value="save"><input type="hidden" name="tree_root" value="<%=root%>"><input type="hidden" name="tree_path" value="">
新建: 上级路径 <input name="parent_path" value="<%=root%>"> 名称 <input name="folder_desc"> <input type="submit" value="保存"></form>
</body></html>
