<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.company.GenCompanyDO" %><html><head><title>公司注册</title></head><body>
<b:message/>
<% GenCompanyDO c = (GenCompanyDO) request.getAttribute("companyDo"); %>
<form method="post" action="GenCompanyCtrl"><input type="hidden" name="action_flag" value="newsave">
<%@ include file="fields.jspf" %><input type="submit" value="注册"></form>
</body></html>
