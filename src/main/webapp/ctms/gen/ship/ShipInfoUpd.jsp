<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.ship.GenShipDO" %><html><head><title>船舶信息修改</title></head><body>
<b:message/>
<% GenShipDO s = (GenShipDO) request.getAttribute("shipDo");
   if (s == null) s = new GenShipDO(); %>
<form method="post" action="GenShipCtrl"><input type="hidden" name="action_flag" value="update"><input type="hidden" name="ship_id" value="<%=h(s.getShipId())%>">
编号 <%=h(s.getShipId())%> 状态 <%=h(s.getStatus())%> 注册 <%=h(s.getRegUserId())%> <%=h(s.getRegDate())%> 修改 <%=h(s.getLastModiUserId())%> <%=h(s.getLastModiDate())%><br>
<%@ include file="fields.jspf" %><input type="submit" value="保存"></form>
</body></html>
