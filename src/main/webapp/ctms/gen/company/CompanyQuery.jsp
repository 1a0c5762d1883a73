<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>公司查询</title></head><body>
<% boolean links = true; %><%@ include file="query.jspf" %>
<a href="GenCompanyCtrl?action_flag=new">新增</a> <a href="GenCompanyCtrl?action_flag=companyPrint">打印</a>
</body></html>
