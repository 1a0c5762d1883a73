<%@ include file="/inc/head.jspf" %><%@ include file="TpForm.jspf" %>
<button name="action_flag" value="newsave">保存</button></form>
</body></html>
