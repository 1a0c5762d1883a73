<%@ include file="/inc/head.jspf" %><html><head><title>报表打印</title></head><body>
<b:message/>
<% StringBuffer q = new StringBuffer("ReportLookCtrl?fromApplet=Y");
   for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) { String n = (String) e.nextElement();
     q.append('&').append(java.net.URLEncoder.encode(n, "GBK")).append('=').append(java.net.URLEncoder.encode(request.getParameter(n), "GBK")); } %>
<a href="<%=h(q)%>">打印数据</a>
</body></html>
