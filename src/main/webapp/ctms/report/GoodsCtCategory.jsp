<%@ include file="/inc/head.jspf" %><% String[] attrs = {"thruputAV", "tradeValues"}; %><%@ include file="rpt.jspf" %>
