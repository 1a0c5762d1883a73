<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费用定义</title></head><body>
<b:message/>
<% Object d = request.getAttribute("fareDef"); String cd = v(d, "fare_cd"); %>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="save"/><input type="hidden" name="is_valid" value="<%=v(d, "is_valid")%>"/>
代码 <input name="fare_cd" value="<%=cd%>"/> 名称 <input name="fare_name" value="<%=v(d, "fare_name")%>"/> 类型(I) <input name="fare_type" value="<%=v(d, "fare_type")%>"/>
作业类型 <input name="opa_type" value="<%=v(d, "opa_type")%>"/> 财务类型 <select name="fin_type"><%=opts(request.getAttribute("fareFinTypes"), v(d, "fin_type"))%></select>
有效 <%=v(d, "is_valid")%> <input type="submit" value="保存"/></form>
<% if (!cd.equals("")) { %><a href="FareDefCtrl?action_flag=cancel&fare_cd=<%=cd%>">作废/恢复</a> <% } %><a href="FareDefCtrl?action_flag=new">新增</a> <a href="FareDefCtrl?action_flag=treeList">列表</a>
</body></html>
