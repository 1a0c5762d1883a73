<%@ include file="/inc/head.jspf" %><html><head><title>委托书</title></head><body>
<b:message/>
<% String[] t = {"B", "C"}, io = {"I", "E"};
   for (int i = 0; i < 2; i++) for (int j = 0; j < 2; j++) { %>
<a href="BmsProxyReqCtrl?action_flag=classOpen&proxyType=<%=t[i]%>&ioType=<%=io[j]%>"><%=t[i]%>类<%=io[j]%>委托</a> <a href="BmsProxyReqCtrl?action_flag=new&proxyType=<%=t[i]%>&ioType=<%=io[j]%>">新建</a><br>
<% } %>
<form method="post" action="BmsProxyReqCtrl">箱号 <input type="text" name="container_no"> 空重(E/F) <input type="text" name="fe_status">
<select name="action_flag"><option value="getCtInfo">查箱</option><option value="changeCtFe">改空重</option></select> <input type="submit" value="确定"></form>
</body></html>
