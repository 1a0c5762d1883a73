<%@ include file="/inc/head.jspf" %><%
  String checkRand = String.valueOf((long) (Math.random() * 1000000000L));
  session.setAttribute("checkRand", checkRand);
%><html><head><title>CTMS</title>
<script src="<%=request.getContextPath()%>/webjars/js-md5/0.7.3/build/md5.min.js"></script>
<script>
function doLogin(f) {
  if (f.userId.value == "" || f.clear.value == "") { alert("请输入用户名和密码"); return false; }
  f.password.value = md5(f.userId.value + f.clear.value + f.checkRand.value);
  f.clear.value = "";
  return true;
}
</script></head>
<body>
<h2>码头管理系统 登录</h2>
<b:message/>
<form method="post" action="<%=request.getContextPath()%>/LoginCtrl" onsubmit="return doLogin(this)">
<input type="hidden" name="action_flag" value="login">
<input type="hidden" name="checkRand" value="<%=checkRand%>">
<input type="hidden" name="password" value="">
用户名 <input type="text" name="userId"><br>
密码 <input type="password" name="clear"><br>
<input type="submit" value="登录">
</form>
</body></html>
