<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>下载串</title></head><body>
<b:message/>
<p>检疫服务器 <select name="ciq_ip"><%= opts(request.getAttribute("ciqIps"), null) %></select></p>
<p><%= h(request.getAttribute("dl_url")) %></p>
</body></html>
