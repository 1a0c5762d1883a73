<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><%@ page import="com.eltemex.ctms.gen.ship.GenShipDO" %><html><head><title>船舶注册</title></head><body>
<b:message/>
<% GenShipDO s = (GenShipDO) request.getAttribute("shipDo"); %>
<form method="post" action="GenShipCtrl"><input type="hidden" name="action_flag" value="new">
<%@ include file="fields.jspf" %><input type="submit" value="注册"></form>
</body></html>
