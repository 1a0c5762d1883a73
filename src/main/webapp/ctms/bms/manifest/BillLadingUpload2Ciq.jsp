<%@ include file="/inc/head.jspf" %><% String bl = h(request.getAttribute("bl_no")); DBSets db = (DBSets) request.getAttribute("BillLadingDb"); %><html><head><title>提单上载</title></head><body>
<b:message/>
<% if (db != null && !db.isEmpty()) while (db.next()) { %><p><%= h(db.getStringValue("conta_no")) %> <%= h(db.getStringValue("conta_status")) %></p><% } %>
<form method="post" action="BmsBillLadingCtrl"><input type="hidden" name="action_flag" value="uploadFile2GZ"><input type="hidden" name="bl_no" value="<%= bl %>">
<% String txt = (String) request.getAttribute("BillLadingStr"), cnt = ""; int i = txt == null ? -1 : txt.indexOf(":\n<MESSAGE>");
   if (i > -1) { cnt = txt.substring(0, i); txt = txt.substring(i + 2); } %>
上载次数 <%= h(cnt) %><br>
<textarea name="content" rows="20" cols="120"><%= h(txt) %></textarea> <button>上载</button></form>
<a href="BmsBillLadingCtrl?action_flag=uploadCount&bl_no=<%= bl %>">上载完成</a>
</body></html>
