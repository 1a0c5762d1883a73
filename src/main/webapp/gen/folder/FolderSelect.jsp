<%@ include file="/inc/head.jspf" %><html><head><title>选择文件夹</title></head><body>
<b:message/>
<% String back = request.getParameter("back"); %>
<form method="post" action="GenFolderCtrl"><input type="hidden" name="action_flag" value="select"><input type="hidden" name="back" value="<%=h(back)%>">根路径 <input name="tree_root" value="<%=h(request.getParameter("tree_root"))%>"> <input type="submit" value="列出"></form>
<table border="1"><tr><th>路径</th><th>名称</th></tr>
<% DBSets list = (DBSets) request.getAttribute("folderList");
   if (list != null && !list.isEmpty()) while (list.next()) { String p = list.getStringValue("tree_path"); %>
<tr><td><% if (back == null || back.equals("")) { %><%=h(p)%><% } else { %><a href="<%=h(back + "&tree_path=" + java.net.URLEncoder.encode(p, "GBK"))%>"><%=h(p)%></a><% } %></td><td><%=h(list.getStringValue("folder_desc"))%></td></tr>
<% } %>
</table>
</body></html>
