<%@ include file="/inc/head.jspf" %><% String[] attrs = {"RptShipperData", "sumTotal", "turnportData"}; %><%@ include file="rpt.jspf" %>
