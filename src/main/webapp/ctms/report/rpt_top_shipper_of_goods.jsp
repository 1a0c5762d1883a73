<%@ include file="/inc/head.jspf" %><% String[] attrs = {"shipperValues"}; %><%@ include file="rpt.jspf" %>
