<%@ include file="/inc/head.jspf" %><html><head><title>上载报表模板</title></head><body>
<b:message/>
<form method="post" action="ReportDefineUpload" enctype="multipart/form-data">
<input type="hidden" name="report_id" value="<%=h(request.getAttribute("report_id"))%>">
报表 <%=h(request.getAttribute("report_id"))%> 模板(.xml/.jasper) <input type="file" name="template"> <input type="submit" value="上载"></form>
</body></html>
