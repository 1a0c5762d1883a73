<%@ include file="/inc/head.jspf" %><html><head><title>留言板</title></head><body>
<b:message/>
<a href="FeedbackCtrl?action_flag=open&sign_id=">留言</a>
<form method="post" action="FeedbackCtrl"><input type="hidden" name="action_flag" value="list"/>页 <input name="page" size="3" value="<%=h(request.getAttribute("page"))%>"/> <input type="submit" value="查询"/> <%=request.getAttribute("record_sum") == null ? "" : "共" + request.getAttribute("record_sum") + "条"%></form>
<% Collection list = (Collection) request.getAttribute("signList"); Map replies = (Map) request.getAttribute("replyList");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { Map s = (Map) it.next(); %>
<hr/><b><%=h(s.get("sign_title"))%></b> <%=h(s.get("user_name"))%> <%=h(s.get("reg_date"))%> <a href="FeedbackCtrl?action_flag=open&sign_id=<%=h(s.get("sign_id"))%>">回复</a>
<p><%=h(s.get("sign_content"))%></p>
<% Map r = replies == null ? null : (Map) replies.get(s.get("sign_id"));
   for (Iterator i = r == null ? null : r.values().iterator(); i != null && i.hasNext();) { Map x = (Map) i.next(); %>
<blockquote><%=h(x.get("user_name"))%> <%=h(x.get("reg_date"))%>: <%=h(x.get("sign_title"))%> <%=h(x.get("sign_content"))%></blockquote>
<% } } %>
</body></html>
