<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.subtenancy.SubtenancyReqDO,com.eltemex.ctms.gen.container.GenContainerDO" %><html><head><title>转租申请</title></head><body>
<b:message/>
<% SubtenancyReqDO d = (SubtenancyReqDO) request.getAttribute("subtenancyDo");
   if (d == null) d = new SubtenancyReqDO(); %>
<form method="post" action="SubtenancyReqCtrl">
申请号 <%=h(d.getReqNo())%> 状态 <%=h(d.getStatus())%><input type="hidden" name="req_no" value="<%=h(d.getReqNo())%>"><br>
过户公司 <input type="text" name="from_company" value="<%=h(d.getFromCompany())%>"> <%=h(d.fCompany == null ? null : d.fCompany.getChnName())%>
承租公司 <input type="text" name="to_company" value="<%=h(d.getToCompany())%>"> <%=h(d.tCompany == null ? null : d.tCompany.getChnName())%><br>
转租日期 <input type="text" name="subtenancy_date" value="<%=h(d.getSubtenancyDate() == null ? null : d.getSubtenancyDate().toString().substring(0, 10))%>">
合同 <input type="text" name="pay_contract" value="<%=h(d.getPayContract())%>"> 备注 <input type="text" name="remarks" value="<%=h(d.getRemarks())%>"><br>
<% for (int i = 0; i < d.ctList.size() + 2; i++) { GenContainerDO c = i < d.ctList.size() ? (GenContainerDO) d.ctList.get(i) : new GenContainerDO(); %>
箱号 <input type="text" name="container_no" value="<%=h(c.getContainerNo())%>"> <%=h(c.getCtSize())%><%=h(c.getCtType())%><br>
<% } %>
<button name="action_flag" value="save">保存</button> <button name="action_flag" value="confirm">确认</button>
</form>
<a href="SubtenancyReqCtrl?action_flag=init">返回</a>
</body></html>
