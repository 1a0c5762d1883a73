<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.gen.container.GenContainerDO" %><html><head><title>集装箱</title></head><body>
<b:message/>
<% GenContainerDO c = (GenContainerDO) request.getAttribute("containerDo");
   if (c != null) { String no = h(c.getContainerNo()); %>
<table border="1"><tr><th>箱号</th><th>尺寸</th><th>箱型</th><th>箱主</th><th>所有权</th><th>铅封号</th><th>登记</th><th>日期</th></tr>
<tr><td><%=no%></td><td><%=h(c.getCtSize())%></td><td><%=h(c.getCtType())%></td><td><%=h(c.getCompanyId())%> <%=h(c.companyDesc)%></td><td><%=h(c.getOptionalDesc())%></td><td><%=h(c.getSealNo())%></td><td><%=h(c.getRegUserId())%></td><td><%=h(c.getRegDate())%></td></tr></table>
<form method="post" action="GenContainerCtrl"><input type="hidden" name="action_flag" value="changeSealNo"><input type="hidden" name="container_no" value="<%=no%>">
铅封号 <input name="seal_no"> 说明 <input name="seal_remarks"> <input type="submit" value="改铅封号"></form>
<a href="GenContainerCtrl?action_flag=changeFE&container_no=<%=no%>">改空重</a> <a href="GenContainerCtrl?action_flag=view&container_no=<%=no%>">场站信息</a>
<% } %>
</body></html>
