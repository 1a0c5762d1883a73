<%@ include file="/inc/head.jspf" %><html><head><title>费用定义</title></head><body>
<b:message/>
<a href="FareDefCtrl?action_flag=treeList">费用定义</a> <a href="FareDefCtrl?action_flag=new">新增</a> <a href="FareDefCtrl?action_flag=standardFare">标准费用</a> <a href="FareContractCtrl?action_flag=query">费用合同</a>
</body></html>
