<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><% String no = h(request.getAttribute("manifest_no")), ship = h(request.getAttribute("ship_id")); %><html><head><title>船员</title></head><body>
<b:message/>
<form method="post" action="BmsManifestCtrl"><input type="hidden" name="manifest_no" value="<%= no %>"><input type="hidden" name="ship_id" value="<%= ship %>">
<table border="1"><tr><th>船员</th><th>职务</th><th></th></tr>
<% Collection hr = (Collection) request.getAttribute("HRList"); if (hr != null) for (Object o : hr) { BmsManifestHRDO r = (BmsManifestHRDO) o; %>
<tr><td><input name="crew" value="<%= h(r.getCrew()) %>"></td><td><input name="duty" value="<%= h(r.getDuty()) %>"></td><td><a href="BmsManifestCtrl?action_flag=deleteHR&manifest_no=<%= no %>&crew=<%= java.net.URLEncoder.encode(r.getCrew(), "GBK") %>">删除</a></td></tr><% } %>
<% for (int i = 0; i < 3; i++) { %><tr><td><input name="crew"></td><td><input name="duty"></td><td></td></tr><% } %>
</table><button name="action_flag" value="saveHR">保存</button>
从舱单<select name="source_manifest_no"><% Collection ml = (Collection) request.getAttribute("manifestList"); if (ml != null) for (Object o : ml) { BmsManifestDO x = (BmsManifestDO) o; %><option value="<%= h(x.getManifestNo()) %>"><%= h(x.getManifestNo()) %> <%= d(x.getArDate()) %><%= d(x.getStDate()) %></option><% } %></select>
<button name="action_flag" value="copyHR">复制</button>
</form>
</body></html>
