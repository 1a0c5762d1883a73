<%@ include file="/inc/head.jspf" %><%@ include file="ProxyInc.jspf" %><html><head><title>委托书</title></head><body>
<b:message/>
<%@ include file="ProxyDetail.jspf" %>
<% if (p != null) { %><a href="BmsProxyReqCtrl?action_flag=changeIoType&reqNo=<%=h(p.getReqNo())%>&ioType=<%=h(p.getIoType())%>&status=<%=h(p.getStatus())%>">改变进出类型</a><% } %>
<form method="post" action="BmsProxyReqCtrl">
<%@ include file="ProxyForm.jspf" %>
<input type="submit" name="action_flag" value="update"> <input type="submit" name="action_flag" value="submit"></form>
</body></html>
