<%@ include file="/inc/head.jspf" %><html><head><title>CTMS</title></head><body>
<b:message/>
<iframe name="top" src="LoginCtrl?action_flag=top" width="100%" height="40"></iframe>
<iframe name="menu" src="LoginCtrl?action_flag=leftMenu" width="22%" height="600"></iframe>
<iframe name="main" src="LoginCtrl?action_flag=rightWin" width="76%" height="600"></iframe>
</body></html>
