<%@ include file="/inc/head.jspf" %><html><head><title>新增部门</title></head><body>
<b:message/>
<form method="post" action="SysUserCtrl">
<input type="hidden" name="action_flag" value="deptSave">
<input type="hidden" name="parentId" value="<%=h(request.getParameter("parentId"))%>">
<input type="hidden" name="parentLevel" value="<%=h(request.getParameter("parentLevel"))%>">
部门代码 <input type="text" name="user_id"> 名称 <input type="text" name="chn_name">
有效 <select name="active"><option value="Y">Y</option><option value="N">N</option></select>
备注 <input type="text" name="remarks"> <input type="submit" value="保存">
</form>
<a href="SysUserCtrl?action_flag=query&parentId=<%=h(request.getParameter("parentId"))%>&parentLevel=<%=h(request.getParameter("parentLevel"))%>">返回</a>
</body></html>
