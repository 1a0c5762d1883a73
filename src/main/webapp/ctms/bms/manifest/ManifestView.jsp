<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><% String mod = h(request.getAttribute("modStatus")); BmsManifestDO m = (BmsManifestDO) request.getAttribute("manifestDo"); String q = m == null ? "" : "manifest_no=" + h(m.getManifestNo()) + "&mod_status=" + h(mod); %><html><head><title>舱单</title></head><body>
<b:message/>
<%= mfView(m, request.getAttribute("companyDo"), request.getAttribute("shipDo")) %>
<%= blTable(request.getAttribute("billLadingList"), mod) %><%= ctList(request.getAttribute("manifestCts")) %>
<a href="BmsManifestCtrl?action_flag=update&<%= q %>">编辑</a> <a href="BmsManifestCtrl?action_flag=unconfirmedit&<%= q %>">反确认</a> <a href="BmsManifestCtrl?action_flag=operate&<%= q %>">作业</a>
<a href="BmsManifestCtrl?action_flag=checkNo&<%= q %>">检查箱号</a> <a href="BmsManifestCtrl?action_flag=print&<%= q %>">打印</a> <a href="BmsManifestCtrl?action_flag=ciqprint&<%= q %>">检疫打印</a> <a href="BmsManifestCtrl?action_flag=viewCt&<%= q %>">箱</a>
<a href="BmsManifestCtrl?action_flag=upload2CIQ&<%= q %>">检疫上载</a> <a href="BmsManifestCtrl?action_flag=getCiqDlStr&voyage_no=<%= m == null ? "" : h(m.getVoyageNo()) %>&ship=<%= m == null ? "" : h(m.getShipCiqNo()) %>">下载串</a>
</body></html>
