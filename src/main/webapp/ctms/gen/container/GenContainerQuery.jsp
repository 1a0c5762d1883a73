<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.cy.YmsContainerDO" %><html><head><title>集装箱查询</title></head><body>
<b:message/>
<form method="post" action="GenContainerCtrl"><input type="hidden" name="action_flag" value="query">
<% String[] f = {"container_no", "箱号", "voyage_no", "航次", "ship_id", "船舶编号", "bl_no", "提单号", "on_yard", "在场(Y/N)", "company_id", "箱主编号", "ct_size", "尺寸", "fe_status", "空重(F/E)", "orderBy", "排序", "page", "页"};
   for (int i = 0; i < f.length; i += 2) { %><%=f[i + 1]%> <input name="<%=f[i]%>" value="<%=h(request.getParameter(f[i]))%>"> <% } %><input type="submit" value="查询"></form>
<a href="GenContainerCtrl?action_flag=new">登记</a> <a href="GenShipCtrl?action_flag=query&mod_status=popsearch" target="_blank">选择船舶</a>
<form method="post" action="GenContainerCtrl"><input type="hidden" name="action_flag" value="ctOwnerReg"><input type="hidden" name="container_no" value="<%=h(request.getParameter("container_no"))%>">
<table border="1"><tr><th></th><th>箱号</th><th>尺寸</th><th>箱型</th><th>箱主</th><th>所有权</th><th>场位</th><th>空重</th></tr>
<% Collection list = (Collection) request.getAttribute("cyCtList");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { Object o = it.next();
     if (!(o instanceof YmsContainerDO)) { %><tr><td colspan="8">共 <%=o%> 条</td></tr><% continue; } YmsContainerDO y = (YmsContainerDO) o; String no = h(y.getCt().getContainerNo()); %>
<tr><td><input type="checkbox" name="ct_no" value="<%=no%>"></td><td><a href="GenContainerCtrl?action_flag=genView&container_no=<%=no%>"><%=no%></a></td><td><%=h(y.getCt().getCtSize())%></td><td><%=h(y.getCt().getCtType())%></td><td><%=h(y.getCt().getCompanyId())%></td><td><%=h(y.getCt().getOptionalDesc())%></td><td><%=h(y.getCyNo())%></td><td><%=h(y.getFeStatus())%></td></tr>
<% } %>
</table>所有权 <input name="ct_owner"> <input type="submit" value="登记所有权"></form>
<form method="post" action="GenContainerCtrl"><input type="hidden" name="action_flag" value="checkNo">箱号 <input name="container_no"> 客户编号 <input name="company_id"> <input type="submit" value="检查"></form>
</body></html>
