<%@ include file="/inc/head.jspf" %><% String[] attrs = {"newAd", "paperWt"}; %><%@ include file="rpt.jspf" %>
