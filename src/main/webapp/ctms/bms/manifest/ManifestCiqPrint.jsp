<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>检疫打印</title></head><body>
<b:message/>
<p>检疫航次 <%= h(request.getAttribute("ciq_voyage_no")) %> 公司 <%= h(request.getAttribute("sel_company")) %> 类型 <%= h(request.getAttribute("dt_type")) %></p>
<%= mfView(request.getAttribute("manifestDo"), request.getAttribute("companyDo"), request.getAttribute("shipDo")) %>
<%= blTable(request.getAttribute("billLadingList"), "") %><%= ctList(request.getAttribute("manifestCts")) %>
</body></html>
