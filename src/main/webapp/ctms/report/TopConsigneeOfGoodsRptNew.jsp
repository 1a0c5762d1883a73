<%@ include file="/inc/head.jspf" %><% String[] attrs = {"consigneeValues"}; %><%@ include file="rpt.jspf" %>
