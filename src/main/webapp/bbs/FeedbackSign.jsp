<%@ include file="/inc/head.jspf" %><html><head><title>留言</title></head><body>
<b:message/>
<form method="post" action="FeedbackCtrl"><input type="hidden" name="action_flag" value="save"/>
标题 <input name="sign_title"/><br/>内容 <textarea name="sign_content"></textarea><br/><input type="submit" value="提交"/></form>
<a href="FeedbackCtrl?action_flag=list">列表</a>
</body></html>
