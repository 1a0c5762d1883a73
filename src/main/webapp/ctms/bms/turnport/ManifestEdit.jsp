<%@ include file="/inc/head.jspf" %><%@ include file="TpForm.jspf" %>
<button name="action_flag" value="updsave">保存</button> <button name="action_flag" value="submit">提交</button> <button name="action_flag" value="confirm">确认</button>
<% if ("U".equals(request.getAttribute("expStatus"))) { %><button name="action_flag" value="unconfirm">反确认</button><% } %>
<button name="action_flag" value="cancelBL">删除所选提单</button>
<%=blTable(request.getAttribute("billLadingList"), "in")%><%=ctList(request.getAttribute("manifestCts"))%></form>
<a href="BmsTurnportCtrl?action_flag=view&<%=q%>">查看</a> <a href="BmsTurnportCtrl?action_flag=unconfirmedit&<%=q%>">反确认</a> <a href="BmsBillLadingCtrl?action_flag=new&<%=q%>&mod_status=in">新提单</a>
<form method="post" action="BmsTurnportCtrl"><input type="hidden" name="action_flag" value="updCtNo"><input type="hidden" name="manifest_no" value="<%=h(m.getManifestNo())%>"><input type="hidden" name="ar_date" value="<%=d(m.getArDate())%>">原箱号 <input name="old_ct_no"> 新箱号 <input name="new_ct_no"> <button>改箱号</button></form>
</body></html>
