<%@ include file="/inc/head.jspf" %><%@ include file="ProxyInc.jspf" %><html><head><title>委托书</title></head><body>
<b:message/>
<%@ include file="ProxyDetail.jspf" %>
<% if (p != null) { %><form method="post" action="BmsProxyReqCtrl"><input type="hidden" name="action_flag" value="opaConfirm">
<input type="hidden" name="reqNo" value="<%=h(p.getReqNo())%>"><input type="hidden" name="proxyType" value="<%=h(p.getProxyType())%>">
<% if ("C".equals(p.getProxyType())) for (int i = 0; p.getProxyCtDtDOV() != null && i < p.getProxyCtDtDOV().size(); i++) { BmsProxyCtDtDO c = (BmsProxyCtDtDO) p.getProxyCtDtDOV().get(i); %>
<%=h(c.getContainerNo())%><input type="hidden" name="seq" value="<%=h(c.getSeq())%>"> 作业量 <input type="text" name="opaQty" value="<%=h(c.getOpaQty())%>"> 单位 <select name="opaUnit"><%=opts(request.getAttribute("opaUnits"), c.getOpaUnit())%></select><br>
<% } else { %>作业量 <input type="text" name="opaQty" value="<%=h(p.getOpaQty())%>"><% } %>
备注 <input type="text" name="remarks" value="<%=h(p.getRemarks())%>"> <input type="submit" value="作业确认"></form><% } %>
</body></html>
