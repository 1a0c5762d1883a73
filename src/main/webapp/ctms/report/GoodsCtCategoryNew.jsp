<%@ include file="/inc/head.jspf" %><% String[] attrs = {"newAd", "newCtAd"}; %><%@ include file="rpt.jspf" %>
