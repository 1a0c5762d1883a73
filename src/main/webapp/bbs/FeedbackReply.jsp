<%@ include file="/inc/head.jspf" %><html><head><title>回复</title></head><body>
<b:message/>
<% DBSets d = (DBSets) request.getAttribute("signDetail"); boolean has = d != null && !d.isEmpty() && d.next(); %>
<% if (has) { %><b><%=h(d.getStringValue("sign_title"))%></b> <%=h(d.getStringValue("reg_user_id"))%> <%=h(d.getStringValue("reg_date"))%><p><%=h(d.getStringValue("sign_content"))%></p>
<form method="post" action="FeedbackCtrl"><input type="hidden" name="action_flag" value="reply"/><input type="hidden" name="reply_id" value="<%=h(d.getStringValue("sign_id"))%>"/>
标题 <input name="sign_title" value="Re: <%=h(d.getStringValue("sign_title"))%>"/><br/>内容 <textarea name="sign_content"></textarea><br/><input type="submit" value="回复"/></form>
<% } %><a href="FeedbackCtrl?action_flag=list">列表</a>
</body></html>
