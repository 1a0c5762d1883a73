<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*" %><html><head><title>新建交接单</title></head><body>
<b:message/>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="save">
<% YmsReceiptDO r = new YmsReceiptDO(); %><%@ include file="EirFields.jspf" %>
箱号 <input type="text" name="containerNo"> 铅封 <input type="text" name="optional1">
<input type="submit" value="保存">
</form>
<form method="post" action="YmsReceiptCtrl"><input type="hidden" name="action_flag" value="getCtInfo"><input type="hidden" name="reqType" value="<%=h(request.getAttribute("reqType"))%>">箱号 <input type="text" name="container_no"> <input type="submit" value="查箱"></form>
</body></html>
