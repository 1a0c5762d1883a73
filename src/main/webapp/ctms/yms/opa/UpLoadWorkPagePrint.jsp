<%@ include file="/inc/head.jspf" %><%@ include file="WorkPagePrint.jspf" %>
