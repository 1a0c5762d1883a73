<%@ include file="/inc/head.jspf" %><% String[] attrs = {"newAd"}; %><%@ include file="rpt.jspf" %>
