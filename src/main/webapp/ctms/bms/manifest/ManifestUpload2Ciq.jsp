<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>检疫上载</title></head><body>
<b:message/>
<form method="post" action="BmsManifestCtrl"><input type="hidden" name="action_flag" value="upload2CIQ"><input type="hidden" name="manifest_no" value="<%= h(request.getAttribute("manifest_no")) %>">检疫航次<input name="ciq_voyage_no"> <button>生成</button></form>
<p>检疫服务器 <select name="ciq_ip"><%= opts(request.getAttribute("ciqIps"), null) %></select></p>
<textarea name="manifestStr" rows="20" cols="120"><%= h(request.getAttribute("manifestStr")) %></textarea>
<p><a href="BmsManifestCtrl?action_flag=uploadCount&manifest_no=<%= h(request.getAttribute("manifest_no")) %>">上载完成</a></p>
</body></html>
