<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.container.GenContainerDO" %><html><head><title>集装箱登记</title></head><body>
<b:message/>
<% GenContainerDO c = (GenContainerDO) request.getAttribute("containerDo"); %>
<form method="post" action="GenContainerCtrl"><input type="hidden" name="action_flag" value="newsave">
箱号 <input name="container_no" value="<%=h(c.getContainerNo())%>"> 尺寸 <input name="ct_size" size="3" value="<%=h(c.getCtSize())%>">
箱型 <select name="ct_type"><%=opts(request.getAttribute("ctTypes"), c.getCtType())%></select><br>
箱主编号 <input name="company_id" value="<%=h(c.getCompanyId())%>"> 箱主 <input name="companyDesc" value="<%=h(c.companyDesc)%>"> 所有权 <input name="ct_owner" value="<%=h(c.getOptionalDesc())%>">
<input type="submit" value="登记"></form>
</body></html>
