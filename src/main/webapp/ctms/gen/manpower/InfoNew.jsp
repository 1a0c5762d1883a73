<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.manpower.GenOpaManpowerDO" %><html><head><title>新增工人</title></head><body>
<b:message/>
<% GenOpaManpowerDO m = (GenOpaManpowerDO) request.getAttribute("manpowerDao");
   if (m == null) m = new GenOpaManpowerDO(); %>
<form method="post" action="GenManpowerCtrl"><input type="hidden" name="action_flag" value="insert">
<%@ include file="fields.jspf" %><input type="submit" value="保存"></form>
</body></html>
