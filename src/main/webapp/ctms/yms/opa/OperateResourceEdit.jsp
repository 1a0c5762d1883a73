<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.opa.*,com.eltemex.ctms.gen.define.GenDefineDO" %><html><head><title>作业资源</title></head><body>
<b:message/>
<% OperateReqDO d = (OperateReqDO) request.getAttribute("opaReqDo");
   String reqNo = (String) request.getAttribute("req_no");
   String[] dt = (String[]) request.getAttribute("defineType");
   Collection types = dt == null || dt[1] == null ? null : (Collection) request.getAttribute(dt[1] + "s");
   Collection units = (Collection) request.getAttribute("opaUnits");
   List res = d == null ? new ArrayList() : new ArrayList(d.getResouces());
   StringBuffer wu = new StringBuffer();
   if (units != null) for (Iterator u = units.iterator(); u.hasNext();) wu.append(((GenDefineDO) u.next()).getSignal()).append(';'); %>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="saveRes">
<input type="hidden" name="req_no" value="<%=h(reqNo)%>"><input type="hidden" name="opa_workunit" value="<%=h(wu)%>">
<table border="1"><tr><th>作业类型</th><th>人员</th><% if (units != null) for (Iterator u = units.iterator(); u.hasNext();) { GenDefineDO g = (GenDefineDO) u.next(); %><th><%=h(g.getChnDesc())%> 工作量/消耗</th><% } %></tr>
<% for (int i = 0; i < res.size() + 2; i++) { OperateResourceDO r = i < res.size() ? (OperateResourceDO) res.get(i) : new OperateResourceDO(); %>
<tr><td><select name="opaType"><% if (types != null) for (Iterator t = types.iterator(); t.hasNext();) { GenDefineDO g = (GenDefineDO) t.next(); %><option value="<%=h(g.getSignal())%>" <%=g.getSignal().equals(r.getOpaType()) ? "selected" : ""%>><%=h(g.getChnDesc())%></option><% } %></select></td>
<td><input type="text" name="opa_person_id" value="<%=h(r.getOpaPersonId())%>"> <%=h(r.getName())%></td>
<% if (units != null) for (Iterator u = units.iterator(); u.hasNext();) { String s = ((GenDefineDO) u.next()).getSignal(); boolean m = s.equals(r.getOpaWorkunit()); %>
<td><input type="text" name="opa_workload_<%=h(s)%>" value="<%=m ? h(r.getOpaWorkload()) : ""%>" size="6"><input type="text" name="opa_consumption_<%=h(s)%>" value="<%=m ? h(r.getOpaConsumption()) : ""%>" size="6"></td><% } %></tr>
<% } %></table>
<input type="submit" value="保存"></form>
<a href="OperateReqCtrl?action_flag=plat">返回</a>
</body></html>
