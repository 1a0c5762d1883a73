<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.damaged.*" %><html><head><title>残损记录</title></head><body>
<b:message/>
<% YmsCtDamagedDO d = (YmsCtDamagedDO) request.getAttribute("damagedDetail");
   if (d == null) d = new YmsCtDamagedDO(); %>
<table border="1">
<tr><td>编号</td><td><%=h(d.getSeqId())%></td><td>箱号</td><td><%=h(d.getContainerNo())%> <%=h(d.getCtSize())%><%=h(d.getCtType())%></td></tr>
<tr><td>凭证号</td><td><%=h(d.getVoucherNo())%></td><td>等级</td><td><%=h(d.getDamagedGrade())%></td></tr>
<tr><td>报告人</td><td><%=h(d.getReporter())%></td><td>登记</td><td><%=h(d.getRegUserId())%> <%=h(d.getRegTime())%></td></tr>
<tr><td>备注</td><td colspan="3"><%=h(d.getRemarks())%></td></tr>
</table>
<table border="1"><tr><th>部位</th><th>残损</th><th>X</th><th>Y</th></tr>
<% for (int i = 0; d.getDamagedDtV() != null && i < d.getDamagedDtV().size(); i++) { YmsCtDamagedDtDO dt = (YmsCtDamagedDtDO) d.getDamagedDtV().get(i); %>
<tr><td><%=h(dt.getDamagedPlace())%></td><td><%=h(dt.getDamagedCd())%></td><td><%=h(dt.getX())%></td><td><%=h(dt.getY())%></td></tr>
<% } %>
</table>
<a href="YmsCtDamagedCtrl?action_flag=doBack">返回</a>
</body></html>
