<%@ include file="/inc/head.jspf" %><%@ include file="/ctms/bms/manifest/mf.jspf" %><% BmsManifestDO m = (BmsManifestDO) request.getAttribute("manifestDo"); String q = m == null ? "" : "manifest_no=" + h(m.getManifestNo()); %><html><head><title>中转舱单</title></head><body>
<b:message/>
<%=mfView(m, request.getAttribute("companyDo"), request.getAttribute("shipDo"))%>
<%=blTable(request.getAttribute("billLadingList"), "in")%><%=ctList(request.getAttribute("manifestCts"))%>
<a href="BmsTurnportCtrl?action_flag=update&<%=q%>">编辑</a> <a href="BmsTurnportCtrl?action_flag=unconfirmedit&<%=q%>">反确认</a>
</body></html>
