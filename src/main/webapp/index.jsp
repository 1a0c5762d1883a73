<%@ page contentType="text/html;charset=GBK" %><jsp:forward page="/LoginCtrl"/>
