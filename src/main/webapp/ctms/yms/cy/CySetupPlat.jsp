<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.cy.*" %><html><head><title>堆场设置</title></head><body>
<b:message/>
<table border="1"><tr><th>区号</th><th>描述</th><th>贝</th><th>排</th><th>层</th><th></th></tr>
<% Collection l = (Collection) request.getAttribute("cyZoneList");
   if (l != null) for (Iterator it = l.iterator(); it.hasNext();) { YmsYardZoneDO d = (YmsYardZoneDO) it.next(); String z = java.net.URLEncoder.encode(d.getZoneNo(), "GBK"); %>
<tr><td><%=h(d.getZoneNo())%></td><td><%=h(d.getZoneDesc())%></td><td><%=d.getBlockNum()%></td><td><%=d.getLineNum()%></td><td><%=d.getTierNum()%></td>
<td><a href="YmsCyZoneCtrl?action_flag=display&zone_no=<%=z%>">箱位</a> <a href="YmsCyZoneCtrl?action_flag=delete&zone_no=<%=z%>">删除</a></td></tr>
<% } %></table>
<form method="post" action="YmsCyZoneCtrl"><input type="hidden" name="action_flag" value="save">
区号 <input type="text" name="zone_no" size="2"> 描述 <input type="text" name="zone_desc"> 贝 <input type="text" name="block_num" size="3"> 排 <input type="text" name="line_num" size="3"> 层 <input type="text" name="tier_num" size="3">
<input type="submit" value="保存"></form>
</body></html>
