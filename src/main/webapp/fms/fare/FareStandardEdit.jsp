<%@ include file="/inc/head.jspf" %><%@ include file="fare.jspf" %><html><head><title>费率</title></head><body>
<b:message/>
<% String cno = h(request.getAttribute("contract_no")), cd = h(request.getAttribute("fare_cd")); %>
合同 <%=cno%> 费用 <%=cd%>
<table border="1"><tr><th>序号</th><th>费用</th><th>条件</th><th>费率</th><th>公式</th><th>币种</th><th>单位</th><th>进出口</th><th>箱状态</th><th>区域</th><th></th></tr>
<%=rows(request.getAttribute("fareList"), "seq,fare_name,condition,fare_value,value_desc,money_type,fare_unit,io_type,ct_status,fare_area", "<a href=\"FareContractCtrl?action_flag=viewFareDt&seq={seq}\">查看</a> <a href=\"FareDefCtrl?action_flag=fareDelete&seq={seq}&contract_no=" + cno + "&fare_cd=" + cd + "\">删除</a>")%>
</table>
<form method="post" action="FareDefCtrl"><input type="hidden" name="action_flag" value="fareSave"/><input type="hidden" name="contract_no" value="<%=cno%>"/><input type="hidden" name="fare_cd" value="<%=cd%>"/>
序号 <input name="seq"/> 条件 <input name="condition"/> 费率 <input name="fare_value"/> 公式 <input name="value_desc"/> 币种 <select name="money_type"><%=opts(request.getAttribute("moneyUnits"), null)%></select>
单位 <input name="fare_unit"/> 单位说明 <input name="unit_desc"/> 进出口 <input name="io_type"/> 贸易 <input name="trade_type"/> 装卸 <input name="ship_load"/> 货类 <input name="cargo_type"/> 箱状态 <input name="ct_status"/>
特殊条件 <input name="spec_condition"/> 司机 <input name="driver_type"/> 区域 <input name="fare_area"/> 代理类型 <select name="proxy_type"><%=opts(request.getAttribute("proxyOpaTypes"), null)%></select> <input type="submit" value="保存"/></form>
<a href="FareDefCtrl?action_flag=fareFormula">公式</a> <a href="FareDefCtrl?action_flag=spFareDef&fareparm=2">特殊条件</a> <a href="FareContractCtrl?action_flag=fareOpen&contract_no=<%=cno%>">费用项目</a>
</body></html>
