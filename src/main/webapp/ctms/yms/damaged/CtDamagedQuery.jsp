<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.damaged.*" %><html><head><title>残损查询</title></head><body>
<b:message/>
<form method="post" action="YmsCtDamagedCtrl">
<input type="hidden" name="action_flag" value="damagedQuery">
箱号 <input type="text" name="containerNo"> 公司 <input type="text" name="companyId"> <input type="text" name="companyDesc"> 状态 <input type="text" name="status" size="2">
页 <input type="text" name="page" size="3" value="<%=request.getParameter("page") == null ? "1" : h(request.getParameter("page"))%>"> <input type="submit" value="查询">
</form>
<a href="YmsCtDamagedCtrl?action_flag=new">新建</a>
<form method="post" action="YmsCtDamagedCtrl">
<input type="hidden" name="action_flag" value="deleteDamaged">
<table border="1"><tr><th></th><th>编号</th><th>箱号</th><th>尺寸</th><th>凭证号</th><th>等级</th><th>状态</th><th>报告人</th><th>登记时间</th></tr>
<% Collection list = (Collection) request.getAttribute("damagedList");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { Object o = it.next(); if (!(o instanceof YmsCtDamagedDO)) { %><tr><td colspan="9">共 <%=o%> 页</td></tr><% continue; } YmsCtDamagedDO d = (YmsCtDamagedDO) o; %>
<tr><td><input type="checkbox" name="checkList" value="<%=h(d.getSeqId())%>"></td><td><a href="YmsCtDamagedCtrl?action_flag=detail&seqId=<%=h(d.getSeqId())%>"><%=h(d.getSeqId())%></a></td><td><a href="YmsCtDamagedCtrl?action_flag=open&viewType=F&containerNo=<%=h(d.getContainerNo())%>"><%=h(d.getContainerNo())%></a></td><td><%=h(d.getCtSize())%><%=h(d.getCtType())%></td><td><%=h(d.getVoucherNo())%></td><td><%=h(d.getDamagedGrade())%></td><td><%=h(d.getStatus())%></td><td><%=h(d.getReporter())%></td><td><%=h(d.getRegTime())%></td></tr>
<% } %>
</table>
<input type="submit" value="删除">
</form>
</body></html>
