<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.damaged.*" %><html><head><title>残损记录</title></head><body>
<b:message/>
<% YmsCtDamagedDO d = (YmsCtDamagedDO) request.getAttribute("damagedDetail");
   if (d == null) d = new YmsCtDamagedDO(); %>
<form method="post" action="YmsCtDamagedCtrl">
编号 <%=h(d.getSeqId())%> <%=h(d.getCtSize())%><%=h(d.getCtType())%> 登记 <%=h(d.getRegUserId())%> <%=h(d.getRegTime())%><input type="hidden" name="seqId" value="<%=h(d.getSeqId())%>"><br>
<%@ include file="CtDamagedFields.jspf" %>
<button name="action_flag" value="update">修改</button> <button name="action_flag" value="delete">删除</button>
</form>
<a href="YmsCtDamagedCtrl?action_flag=doBack">返回</a>
</body></html>
