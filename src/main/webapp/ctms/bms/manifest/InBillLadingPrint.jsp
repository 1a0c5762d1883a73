<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>提单打印</title></head><body>
<b:message/>
<p>放行单号 <%= h(request.getAttribute("pass_no")) %></p>
<%= mfView(request.getAttribute("manifestDo"), request.getAttribute("companyDo"), request.getAttribute("shipDo")) %>
<%= blView(request.getAttribute("billLadingDo")) %>
</body></html>
