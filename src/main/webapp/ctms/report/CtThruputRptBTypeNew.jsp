<%@ include file="/inc/head.jspf" %><% String[] attrs = {"exports", "newAd"}; %><%@ include file="rpt.jspf" %>
