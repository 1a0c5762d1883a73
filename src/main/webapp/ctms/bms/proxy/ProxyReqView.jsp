<%@ include file="/inc/head.jspf" %><%@ include file="ProxyInc.jspf" %><html><head><title>委托书</title></head><body>
<b:message/>
<%@ include file="ProxyDetail.jspf" %>
</body></html>
