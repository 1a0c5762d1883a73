<%@ include file="/inc/head.jspf" %><%@ page import="com.eltemex.ctms.yms.cy.YmsContainerDO" %><html><head><title>集装箱场站信息</title></head><body>
<b:message/>
<% YmsContainerDO y = (YmsContainerDO) request.getAttribute("ymsCtDo");
   if (y != null) { %>
箱号 <%=h(y.getCt().getContainerNo())%> 尺寸 <%=h(y.getCt().getCtSize())%> 箱型 <%=h(y.getCt().getCtType())%> 箱主 <%=h(y.getChnName())%> 场位 <%=h(y.getCyNo())%> 空重 <%=h(y.getFeStatus())%><br>
<% } %>
进出场: <%=h(request.getAttribute("ctInfos"))%><br>
历史: <%=h(request.getAttribute("ctIOHistory"))%>
</body></html>
