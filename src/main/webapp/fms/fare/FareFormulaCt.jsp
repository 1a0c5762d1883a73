<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>特殊条件</title></head><body>
<b:message/>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="spFareDef"/>条件类型 <select name="fareparm"><option value="2">箱型</option><option value="C">散货种类</option><option value="D">散货等级</option></select> <input type="submit" value="查询"/></form>
<% String p = (String) request.getAttribute("fareparm"); %>
<select name="spec_condition"><%=opts(request.getAttribute("2".equals(p) ? "ctTypes" : "C".equals(p) ? "bulkCatagorys" : "bulkAgentGrades"), null)%></select>
</body></html>
