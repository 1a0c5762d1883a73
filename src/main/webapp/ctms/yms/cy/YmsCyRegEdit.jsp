<%@ include file="/inc/head.jspf" %><html><head><title>登记堆存</title></head><body>
<b:message/>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="checkNo">
箱号 <input type="text" name="container_no"> 舱单 <input type="text" name="manifest_no"> 公司 <input type="text" name="company_id"> <input type="submit" value="检查箱号"></form>
<form method="post" action="YmsCyMainCtrl"><input type="hidden" name="action_flag" value="regCy">
箱号 <input type="text" name="ct_no"> 原箱位 <input type="text" name="from_cy_no"> 新箱位 <input type="text" name="cy_no"> 作业类型 <input type="text" name="opa_type">
<input type="submit" value="登记"></form>
<a href="YmsCyMainCtrl?action_flag=plat">返回</a>
</body></html>
