<%@ include file="/inc/head.jspf" %><html><head><title>检疫打印设置</title></head><body>
<b:message/>
<form method="post" action="BmsManifestCtrl"><input type="hidden" name="manifest_no" value="<%= h(request.getParameter("manifest_no")) %>">
公司<input name="company_id"> 类型<select name="dt_type"><option value=""></option><option>F</option><option>E</option><option>O</option><option>G</option></select> 检疫航次<input name="ciq_voyage_no">
格式<select name="file_format"><option>xls</option><option>pdf</option></select> 发货人地址<input type="checkbox" name="sAddress" value="Y"> 收货人地址<input type="checkbox" name="cAddress" value="Y">
<button name="action_flag" value="mprint">打印</button> <button name="action_flag" value="manifestExport">导出</button> <button name="action_flag" value="ctIORptByIn">进出箱报表</button>
</form>
</body></html>
