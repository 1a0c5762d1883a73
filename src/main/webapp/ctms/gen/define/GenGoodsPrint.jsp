<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>货类关键词</title></head><body>
<b:message/>
<table border="1"><tr><th>货类</th><th>关键词</th></tr>
<% Collection list = (Collection) request.getAttribute("kindV");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { GenDefineDO r = (GenDefineDO) it.next(); %>
<tr><td><%=h(r.getSignal())%></td><td><%=h(r.getChnDesc())%></td></tr>
<% } %>
</table>
</body></html>
