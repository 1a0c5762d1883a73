<%@ include file="/inc/head.jspf" %><html><head><title>堆场</title></head><body>
<b:message/>
<% String[][] f = {
     { "regEdit", "登记堆存" }, { "open", "在场箱查询" }, { "viewWholeCy", "全场" }, { "outdateCts", "超期箱" },
     { "ctManifest", "移箱一览", "from_zone_no", "container_no" }, { "ctMoveHis", "移箱历史", "from_date", "to_date", "ct_no", "zone_no" },
     { "cydisplay", "堆场显示", "zone_no_selected" }, { "view1", "堆场视图", "zone_no_selected" },
     { "dropdown", "选箱", "container_no", "company_id" }, { "upperCt", "上层箱", "cy_no" }, { "getCyNo", "箱位", "container_no" },
     { "getBkNoCy", "订舱箱位", "booking_no" }, { "ctQuery4ChooseCt", "选箱", "booking_no" }, { "ctQuery4ChooseCy", "选箱位", "booking_no", "cy_no" } };
   for (int i = 0; i < f.length; i++) { %>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="<%=f[i][0]%>">
<% for (int j = 2; j < f[i].length; j++) { %><%=f[i][j]%> <input type="text" name="<%=f[i][j]%>"> <% } %><input type="submit" value="<%=f[i][1]%>"></form>
<% } %>
</body></html>
