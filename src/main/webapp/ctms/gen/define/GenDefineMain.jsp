<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>规范代码</title></head><body>
<b:message/>
<% String[] dt = (String[]) request.getAttribute("defineType");
   String t = dt == null ? "" : h(dt[0]); %>
<form method="post" action="GenDefineCtrl"><input type="hidden" name="action_flag" value="open">
类型 <input type="text" name="define_type" value="<%=t%>"> <input type="submit" value="打开"> <a href="GenDefineCtrl?action_flag=query">查询</a></form>
<% if (dt != null) { %>
序号 代码 中文 英文 状态<br>
<% Collection list = (Collection) request.getAttribute(dt[0] + "s");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { GenDefineDO r = (GenDefineDO) it.next(); %>
<form method="post" action="GenDefineCtrl"><input type="hidden" name="action_flag" value="save"><input type="hidden" name="define_type" value="<%=t%>"><input type="hidden" name="seq_id" value="<%=r.getId()%>">
<%=r.getId()%> <input type="text" name="signal" value="<%=h(r.getSignal())%>"> <input type="text" name="chn_desc" value="<%=h(r.getChnDesc())%>"> <input type="text" name="eng_desc" value="<%=h(r.getEngDesc())%>"> <%=h(r.getStatus())%>
<input type="submit" value="保存"> <a href="GenDefineCtrl?action_flag=cancel&seq_id=<%=r.getId()%>&define_type=<%=t%>">取消</a></form>
<% } %>
<form method="post" action="GenDefineCtrl"><input type="hidden" name="action_flag" value="save"><input type="hidden" name="define_type" value="<%=t%>">
新增: 代码 <input type="text" name="signal"> 中文 <input type="text" name="chn_desc"> 英文 <input type="text" name="eng_desc"> <input type="submit" value="保存"></form>
<% } %>
</body></html>
