<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/gen/opts.jspf" %><html><head><title>货类定义</title></head><body>
<b:message/>
<% GenDefineDO k = (GenDefineDO) request.getAttribute("kindV");
   String id = k == null || k.getDefineType() == null ? request.getParameter("goodsTypeId") : k.getDefineType(); %>
<form method="post" action="GenDefineCtrl">货类 <select name="goodsTypeId">
<% Collection list = (Collection) request.getAttribute("statNos");
   for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) { GenDefineDO r = (GenDefineDO) it.next(); String v = "goodsKind" + r.getSignal(); %>
<option value="<%=h(v)%>"<%=v.equals(id) ? " selected" : ""%>><%=h(r.getChnDesc())%></option>
<% } %></select> <button type="submit" name="action_flag" value="selectKind">选择</button><br>
关键词 <textarea name="remarks"><%=h(k == null ? null : k.getSignal())%></textarea>
<button type="submit" name="action_flag" value="saveKind">保存</button></form>
<a href="GenDefineCtrl?action_flag=getKind">按关键词查货类</a> <a href="GenDefineCtrl?action_flag=kindPrint">打印</a>
</body></html>
