<%@ include file="/inc/head.jspf" %><html><head><title>费率公式</title></head><body>
<b:message/>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="fareFormula"/>公式 <input name="value_desc" size="60" value="<%=h(request.getAttribute("value_desc"))%>"/> <input type="submit" value="确定"/></form>
变量: $V{VALUE} 费率, $V{QTY} 数量, $V{SIZE} 箱尺寸, $V{TYPE} 箱型, $V{STATUS} 箱状态, $V{IO} 进出口; 例: ($V{SIZE}='40')?$V{VALUE}*1.5:$V{VALUE}
</body></html>
