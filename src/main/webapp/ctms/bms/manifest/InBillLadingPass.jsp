<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><% BmsBillLadingDO b = (BmsBillLadingDO) request.getAttribute("billLadingDo"); %><html><head><title>放行</title></head><body>
<b:message/>
<%= mfView(request.getAttribute("manifestDo"), request.getAttribute("companyDo"), request.getAttribute("shipDo")) %>
<%= blView(b) %>
<% if (b != null) { %><form method="post" action="BmsBillLadingCtrl"><input type="hidden" name="action_flag" value="pass"><input type="hidden" name="bl_no" value="<%= h(b.getBlNo()) %>"><input type="hidden" name="pass_remark" value="<%= h(b.getPassRemark()) %>">
<% if (b.getContainerList() != null) for (Object o : b.getContainerList()) { String c = h(((GenContainerDO) o).getContainerNo()); %><input type="checkbox" name="ct_no" value="<%= c %>" checked><%= c %> <% } %>
放行单号<input name="pass_no"> <button>放行</button></form>
<a href="BmsBillLadingCtrl?action_flag=print&bl_no=<%= h(b.getBlNo()) %>&pass_no=<%= h(request.getAttribute("pass_no")) %>">打印</a><% } %>
</body></html>
