<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.company.GenCompanyDO" %><html><head><title>公司信息修改</title></head><body>
<b:message/>
<% GenCompanyDO c = (GenCompanyDO) request.getAttribute("companyDo");
   if (c == null) c = new GenCompanyDO(); %>
<form method="post" action="GenCompanyCtrl"><input type="hidden" name="action_flag" value="updsave"><input type="hidden" name="company_id" value="<%=h(c.getCompanyId())%>">
编号 <%=h(c.getCompanyId())%> 状态 <%=h(c.getStatus())%> 注册 <%=h(c.getRegUserId())%> <%=h(c.getRegDate())%> 修改 <%=h(c.getLastModiUserId())%> <%=h(c.getLastModiDate())%><br>
<%@ include file="fields.jspf" %><input type="submit" value="保存"></form>
</body></html>
