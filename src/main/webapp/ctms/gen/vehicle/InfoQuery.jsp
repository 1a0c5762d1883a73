<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>车辆信息</title></head><body>
<% boolean links = true; %><%@ include file="list.jspf" %>
<a href="GenVehiclesCtrl?action_flag=new">新增</a> <a href="GenVehiclesCtrl?action_flag=queryOpen">车辆作业记录</a>
</body></html>
