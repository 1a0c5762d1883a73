<%@ include file="/inc/head.jspf" %><%@ include file="ProxyInc.jspf" %><html><head><title>委托书</title></head><body>
<b:message/>
<form method="post" action="BmsProxyReqCtrl"><input type="hidden" name="action_flag" value="getBL">
<input type="hidden" name="proxyType" value="<%=h(request.getAttribute("proxyType"))%>"><input type="hidden" name="ioType" value="<%=h(request.getAttribute("ioType"))%>">
提单 <input type="text" name="blNo" value="<%=h(request.getAttribute("blNo"))%>"> 船代 <input type="text" name="company_id" value="<%=h(request.getAttribute("companyId"))%>"> <input type="submit" value="取提单"></form>
<% com.eltemex.ctms.bms.manifest.BmsBillLadingDO bl = (com.eltemex.ctms.bms.manifest.BmsBillLadingDO) request.getAttribute("blInfo");
   if (bl != null) { %>提单 <%=h(bl.getBlNo())%> 舱单 <%=h(bl.getManifestNo())%> 船代 <%=h(bl.getCompanyId())%> 收货人 <%=h(bl.getConsignee())%><% } %>
<form method="post" action="BmsProxyReqCtrl"><input type="hidden" name="action_flag" value="save">
<%@ include file="ProxyForm.jspf" %>
<input type="submit" value="保存"></form>
</body></html>
