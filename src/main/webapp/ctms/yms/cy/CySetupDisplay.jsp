<%@ include file="/inc/head.jspf" %><%@ include file="lists.jspf" %><%@ page import="com.eltemex.ctms.gen.define.GenDefineDO" %><html><head><title>箱位设置</title></head><body>
<b:message/>
<% YmsYardZoneDO z = (YmsYardZoneDO) request.getAttribute("cyZoneDo"); %>
<%=rows(z == null ? null : Collections.singletonList(z))%>
箱位 <%=rows(request.getAttribute("cyMatchList"))%>
无效箱位 <%=rows(request.getAttribute("cyInvalidList"))%>
<form method="post" action="YmsCyZoneCtrl"><input type="hidden" name="action_flag" value="saveCyMatch"><input type="hidden" name="zone_no" value="<%=h(request.getAttribute("zone_no"))%>">
箱位(;分隔) <input type="text" name="cy_no"> 颜色 <input type="text" name="color_def" size="7"> 有效(Y/N) <input type="text" name="invalid_flag" size="1"> 空重 <input type="text" name="ct_fe" size="1"> 尺寸 <input type="text" name="ct_size" size="2">
箱型 <% Collection t = (Collection) request.getAttribute("ctTypes"); if (t != null) for (Iterator it = t.iterator(); it.hasNext();) { GenDefineDO g = (GenDefineDO) it.next(); %><input type="checkbox" name="ct_type" value="<%=h(g.getSignal())%>"><%=h(g.getChnDesc())%> <% } %>
作业状态 <input type="text" name="opa_status" size="2"> 公司 <input type="text" name="company_id" size="6">
<input type="submit" value="保存"></form>
<a href="YmsCyZoneCtrl?action_flag=plat">返回</a>
</body></html>
