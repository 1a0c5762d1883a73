<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.eir.*" %><html><head><title>待复核交接单</title></head><body>
<b:message/>
<table border="1"><tr><th>流水号</th><th>日期</th><th>箱号</th><th>尺寸</th><th>状态</th><th>备注</th><th>铅封</th><th>目的地</th><th></th></tr>
<% Collection list = (Collection) request.getAttribute("needInfoList");
   if (list != null) for (Iterator it = list.iterator(); it.hasNext();) { Object o = it.next(); if (!(o instanceof YmsReceiptDO)) continue; YmsReceiptDO r = (YmsReceiptDO) o; %>
<tr><td><a href="YmsReceiptCtrl?action_flag=getCtMethod&reqNo=<%=h(r.getReqNo())%>"><%=h(r.getReqNo())%></a></td><td><%=h(r.getReqDate())%></td><td><%=h(r.getContainerNo())%></td><td><%=h(r.getCtSize())%></td><td><%=h(r.getStatus())%></td><td><%=h(r.getRemarks())%></td><td><%=h(r.getOptional1())%></td><td><%=h(r.getAddress())%></td>
<td><a href="YmsReceiptCtrl?action_flag=centerOpen&reqNo1=<%=h(r.getReqNo())%>">复核</a></td></tr>
<% } %>
</table>
</body></html>
