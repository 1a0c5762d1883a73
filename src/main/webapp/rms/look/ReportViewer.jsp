<%@ include file="/inc/head.jspf" %><html><head><title>报表预览</title></head><body>
<b:message/>
<% StringBuffer q = new StringBuffer("ReportLookCtrl?print_format=html");
   for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) { String n = (String) e.nextElement();
     if (!n.equals("print_format")) q.append('&').append(java.net.URLEncoder.encode(n, "GBK")).append('=').append(java.net.URLEncoder.encode(request.getParameter(n), "GBK")); } %>
<iframe src="<%=h(q)%>" width="100%" height="600"></iframe>
</body></html>
