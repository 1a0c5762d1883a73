<%@ include file="FareCntrNew.jsp" %>
