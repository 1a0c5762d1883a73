<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><% String mod = h(request.getAttribute("mod_status")); %><html><head><title>舱单导入</title></head><body>
<b:message/>
<form method="post" enctype="multipart/form-data" action="BmsManifestCtrl?action_flag=import&mod_status=<%= mod %>">
类型<input name="manifestType" value="<%= mod.equals("in") ? "I" : "E" %>"> 公司<input name="companyId"> 船舶<input name="shipId"> 船期<input name="shipDate"> 港口<select name="portId"><%= opts(request.getAttribute("exports"), null) %></select>
文件<input type="file" name="file"> <button>导入</button>
</form>
</body></html>
