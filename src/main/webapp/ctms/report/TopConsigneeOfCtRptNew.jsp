<%@ include file="/inc/head.jspf" %><% String[] attrs = {"consigneeCtValues"}; %><%@ include file="rpt.jspf" %>
