<%@ include file="/inc/head.jspf" %><html><head><title>系统提示</title></head><body>
<b:message/>
<a href="javascript:history.back()">返回</a>
</body></html>
