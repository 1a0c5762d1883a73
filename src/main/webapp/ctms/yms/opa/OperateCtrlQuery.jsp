<%@ include file="/inc/head.jspf" %><%@ include file="reqs.jspf" %><html><head><title>作业查询</title></head><body>
<b:message/>
<form method="post" action="OperateReqCtrl"><input type="hidden" name="action_flag" value="query">
单据号 <input type="text" name="voucher_no" value="<%=h(request.getParameter("voucher_no"))%>">
类型 <input type="text" name="req_type" value="<%=h(request.getParameter("req_type"))%>">
箱号 <input type="text" name="container_no" value="<%=h(request.getParameter("container_no"))%>">
日期从 <input type="text" name="opa_date1" value="<%=h(request.getParameter("opa_date1"))%>"> 到 <input type="text" name="opa_date2" value="<%=h(request.getParameter("opa_date2"))%>">
页 <input type="text" name="page" size="3" value="<%=h(request.getParameter("page"))%>">
<input type="submit" value="查询"></form>
<%=reqs(request.getAttribute("opaReqList"))%>
</body></html>
