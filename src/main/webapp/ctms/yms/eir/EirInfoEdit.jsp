<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*" %><html><head><title>交接单</title></head><body>
<b:message/>
<% YmsReceiptDO r = (YmsReceiptDO) request.getAttribute("infoDetail");
   if (r == null) r = new YmsReceiptDO();
   boolean copy = "Y".equals(request.getAttribute("copyStatus")); %>
<form method="post" action="YmsReceiptCtrl">
<% if (!copy) { %>流水号 <%=h(r.getReqNo())%> <input type="hidden" name="reqNo" value="<%=h(r.getReqNo())%>"><% } %>
<%@ include file="EirFields.jspf" %>
箱号 <input type="text" name="containerNo" value="<%=h(r.getContainerNo())%>"> 铅封 <input type="text" name="optional1" value="<%=h(r.getOptional1())%>"> 箱规格 <%=h(r.getCtSize())%> 箱位 <%=h(request.getAttribute("cy_no"))%>
<% if (copy) { %><button name="action_flag" value="save">保存</button><% } else { %><button name="action_flag" value="update">修改</button> <button name="action_flag" value="submit">提交</button><% } %>
</form>
<a href="YmsReceiptCtrl?action_flag=doBack&reqType=<%=h(r.getReqType())%>&erType=<%=h(r.getErType())%>">返回</a>
</body></html>
