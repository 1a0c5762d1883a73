<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*" %><html><head><title>交接单查询</title></head><body>
<b:message/>
<% String q = "reqType=" + h(request.getAttribute("reqType")) + "&erType=" + h(request.getAttribute("erType")) + "&turnport=" + h(request.getAttribute("turnport")); %>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="query">
<input type="hidden" name="reqType" value="<%=h(request.getAttribute("reqType"))%>"><input type="hidden" name="erType" value="<%=h(request.getAttribute("erType"))%>"><input type="hidden" name="turnport" value="<%=h(request.getAttribute("turnport"))%>">
流水号 <input type="text" name="reqNo"> 提单号 <input type="text" name="blNo"> 订舱号 <input type="text" name="bookingNo"> 箱号 <input type="text" name="containerNo">
状态 <input type="text" name="status" size="2"> 日期 <input type="text" name="reqDateFrm">-<input type="text" name="reqDateTo">
页 <input type="text" name="page" size="3" value="<%=request.getParameter("page") == null ? "1" : h(request.getParameter("page"))%>"> <input type="submit" value="查询">
</form>
<a href="YmsReceiptCtrl?action_flag=add&<%=q%>">新建</a>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="list" value="Y"><input type="hidden" name="page" value="1"><input type="hidden" name="reqType" value="<%=h(request.getAttribute("reqType"))%>"><input type="hidden" name="erType" value="<%=h(request.getAttribute("erType"))%>"><input type="hidden" name="turnport" value="<%=h(request.getAttribute("turnport"))%>">
<table border="1"><tr><th>删</th><th>交</th><th>流水号</th><th>提单号</th><th>箱号</th><th>状态</th><th>日期</th><th></th></tr>
<% Collection list = (Collection) request.getAttribute("receiptList");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { Object o = it.next(); if (!(o instanceof YmsReceiptDO)) { %><tr><td colspan="8">共 <%=o%> 页</td></tr><% continue; } YmsReceiptDO r = (YmsReceiptDO) o; %>
<tr><td><input type="checkbox" name="checkList" value="<%=h(r.getReqNo())%>"></td><td><input type="checkbox" name="checkSubmit" value="<%=h(r.getReqNo())%>"></td>
<td><a href="YmsReceiptCtrl?action_flag=detail&reqNo=<%=h(r.getReqNo())%>&status=<%=h(r.getStatus())%>&<%=q%>"><%=h(r.getReqNo())%></a></td><td><%=h(r.getBlNo())%></td><td><%=h(r.getContainerNo())%></td><td><%=h(r.getStatus())%></td><td><%=h(r.getReqDate())%></td>
<td><a href="YmsReceiptCtrl?action_flag=copy&reqNo=<%=h(r.getReqNo())%>&<%=q%>">复制</a> <a href="YmsReceiptCtrl?action_flag=print&checkList=<%=h(r.getReqNo())%>">打印</a></td></tr>
<% } %>
</table>
<button name="action_flag" value="delete">删除</button> <button name="action_flag" value="submit">提交</button>
</form>
</body></html>
