<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>舱单</title></head><body>
<b:message/>
<%= mfView(request.getAttribute("manifestDo"), request.getAttribute("companyDo"), request.getAttribute("shipDo")) %>
<%= blTable(request.getAttribute("billLadingList"), String.valueOf(request.getAttribute("modStatus"))) %><%= ctList(request.getAttribute("manifestCts")) %>
</body></html>
