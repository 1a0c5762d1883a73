<%@ include file="/inc/head.jspf" %><html><head><title>控制中心</title></head><body>
<b:message/>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="controlQuery"><input type="hidden" name="getSession" value="N">
流水号 <input type="text" name="reqNo"> 状态 <input type="text" name="status" value="S" size="2"> 公司 <input type="text" name="companyId"> <input type="text" name="companyDesc">
日期 <input type="text" name="reqDate"> 类型 <input type="text" name="reqType" size="2"> 箱号 <input type="text" name="containerNo">
<input type="submit" value="查询">
</form>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="confirm">
交接单 <input type="text" name="reqNo1" value="<%=h(request.getParameter("reqNo1"))%>"> 关联单 <input type="text" name="reqNo2">
<select name="selfOwn"><option value="Y">自有车</option><option value="N">外车</option></select>
车号 <input type="text" name="vehicleNo"> 司机 <input type="text" name="driver"> 承运人 <input type="text" name="carrierNo"> 车属公司 <input type="text" name="vCompany">
外出单 <input type="text" name="optional11"> <input type="text" name="optional12">
<input type="submit" value="复核">
</form>
<a href="YmsReceiptCtrl?action_flag=plat">车辆</a>
<% if (request.getAttribute("reqNo1") != null) { %><a href="YmsReceiptCtrl?action_flag=atpPrint&reqNo1=<%=h(request.getAttribute("reqNo1"))%>&reqNo2=<%=h(request.getAttribute("reqNo2"))%>&vehicleNo=<%=h(request.getAttribute("vehicleNo"))%>&carrierNo=<%=h(request.getAttribute("carrierNo"))%>">调度单打印</a><% } %>
</body></html>
