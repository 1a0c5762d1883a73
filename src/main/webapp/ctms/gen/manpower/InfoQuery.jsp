<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>装卸工人</title></head><body>
<% boolean links = true; %><%@ include file="list.jspf" %>
<a href="GenManpowerCtrl?action_flag=new">新增</a>
</body></html>
