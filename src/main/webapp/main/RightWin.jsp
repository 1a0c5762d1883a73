<%@ include file="/inc/head.jspf" %><html><body>
<iframe name="status" src="LoginCtrl?action_flag=statusBar" width="100%" height="30"></iframe>
<iframe name="welcome" src="LoginCtrl?action_flag=welcome" width="100%" height="500"></iframe>
</body></html>
