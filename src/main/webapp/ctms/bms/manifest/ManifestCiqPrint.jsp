<%@ include file="/inc/head.jspf" %><%@ include file="mf.jspf" %><html><head><title>检疫打印</title></head><body>
<b:message/>
<p>检疫航次 <%= h(request.getAttribute("ciq_voyage_no")) %> 公司 <%= h(request.getAttribute("sel_company")) %> 类型 <%= h(request.getAttribute("dt_type")) %></p>
<%= mfView(request.getAttribute("manifestDo"), request.getAttribute("companyDo"), request.getAttribute("shipDo")) %>
<% String co = (String) request.getAttribute("sel_company"), dt = (String) request.getAttribute("dt_type"); Vector bls = new Vector();
   if (request.getAttribute("billLadingList") != null) for (Object o : (Collection) request.getAttribute("billLadingList")) { BmsBillLadingDO b = (BmsBillLadingDO) o; int n = b.getContainerList().size();
     if ((co == null || co.equals(b.getCompanyId())) && (dt == null || (dt.equals("O") ? n == 0 : dt.equals("G") ? n > 0 : dt.equals(b.getDtType()) && n > 0))) bls.add(b); } %>
<%= blTable(bls, "") %><%= ctList(request.getAttribute("manifestCts")) %>
</body></html>
