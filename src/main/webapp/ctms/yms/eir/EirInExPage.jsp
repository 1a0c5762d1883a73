<%@ include file="/inc/head.jspf" %><html><head><title>设备交接单</title></head><body>
<b:message/>
<a href="YmsReceiptCtrl?action_flag=selectOpen&reqType=I&erType=N">进口交接单</a>
<a href="YmsReceiptCtrl?action_flag=selectOpen&reqType=E&erType=N">出口交接单</a>
<a href="YmsReceiptCtrl?action_flag=selectOpen&reqType=I&erType=C">进口中转</a>
<a href="YmsReceiptCtrl?action_flag=selectOpen&reqType=E&erType=C">出口中转</a>
<a href="YmsReceiptCtrl?action_flag=centerOpen">控制中心</a>
<a href="YmsReceiptCtrl?action_flag=plat">车辆</a>
<form method="post" action="YmsReceiptCtrl">
<input type="hidden" name="action_flag" value="dayRpt">
日报 日期 <input type="text" name="berth_date">
<select name="io_type"><option value="I">进口</option><option value="E">出口</option></select>
<input type="submit" value="日报">
</form>
</body></html>
