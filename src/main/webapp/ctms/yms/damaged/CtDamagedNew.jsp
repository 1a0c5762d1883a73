<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.damaged.*" %><html><head><title>残损登记</title></head><body>
<b:message/>
<form method="post" action="YmsCtDamagedCtrl">
<input type="hidden" name="action_flag" value="save"><input type="hidden" name="cyAdd" value="<%=h(request.getAttribute("cyAdd"))%>">
<% YmsCtDamagedDO d = new YmsCtDamagedDO(); %><%@ include file="CtDamagedFields.jspf" %>
<input type="submit" value="保存">
</form>
<a href="YmsCtDamagedCtrl?action_flag=openQuery">查询</a>
</body></html>
