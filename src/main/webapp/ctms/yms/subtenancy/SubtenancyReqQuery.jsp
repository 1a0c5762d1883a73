<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.subtenancy.SubtenancyReqDO" %><html><head><title>转租申请</title></head><body>
<b:message/>
<form method="post" action="SubtenancyReqCtrl">
<input type="hidden" name="action_flag" value="query">
申请号 <input type="text" name="req_no"> 过户公司 <input type="text" name="from_company"> 承租公司 <input type="text" name="to_company"> 申请人 <input type="text" name="req_user_id">
状态 <input type="text" name="status" size="2"> 箱号 <input type="text" name="container_no"> 日期 <input type="text" name="dateFrm">-<input type="text" name="dateTo">
页 <input type="text" name="page" size="3" value="<%=h(request.getParameter("page"))%>"> <input type="submit" value="查询">
</form>
<form method="post" action="SubtenancyReqCtrl"><input type="hidden" name="action_flag" value="checkReSubCt">箱号 <input type="text" name="ct_no"> 申请号 <input type="text" name="req_no"> <input type="submit" value="转租检查"></form>
<a href="SubtenancyReqCtrl?action_flag=new">新建</a>
<form method="post" action="SubtenancyReqCtrl">
<input type="hidden" name="action_flag" value="delete">
<table border="1"><tr><th></th><th>申请号</th><th>过户公司</th><th>承租公司</th><th>转租日期</th><th>状态</th><th>申请人</th><th></th></tr>
<% Collection list = (Collection) request.getAttribute("subtenancyList");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { Object o = it.next(); if (!(o instanceof SubtenancyReqDO)) { %><tr><td colspan="8">共 <%=o%> 页</td></tr><% continue; } SubtenancyReqDO d = (SubtenancyReqDO) o; %>
<tr><td><input type="checkbox" name="selCheck" value="<%=h(d.getReqNo())%>"></td><td><a href="SubtenancyReqCtrl?action_flag=view&req_no=<%=h(d.getReqNo())%>"><%=h(d.getReqNo())%></a></td><td><%=h(d.getFromCompany())%></td><td><%=h(d.getToCompany())%></td><td><%=h(d.getSubtenancyDate())%></td><td><%=h(d.getStatus())%></td><td><%=h(d.getReqUserId())%></td>
<td><a href="SubtenancyReqCtrl?action_flag=update&req_no=<%=h(d.getReqNo())%>">修改</a></td></tr>
<% } %>
</table>
<input type="submit" value="删除">
</form>
</body></html>
