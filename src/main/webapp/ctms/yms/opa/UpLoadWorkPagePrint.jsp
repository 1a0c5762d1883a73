<%@ include file="DischargeWorkPagePrint.jsp" %>
