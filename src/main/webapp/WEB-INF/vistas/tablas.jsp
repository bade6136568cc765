<%-- Vista de FrontServlet: muestra cada tabla que la operacion dejo en el request. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<%
  for (Enumeration nombres = request.getAttributeNames(); nombres.hasMoreElements(); ) {
    String nombre = (String)nombres.nextElement();
    Object valor = request.getAttribute(nombre);
    if (!(valor instanceof List))
      continue;
%>
<h2><%= nombre %></h2>
<table border="1">
<%
    for (Iterator itFilas = ((List)valor).iterator(); itFilas.hasNext(); ) {
      out.print("<tr>");
      for (Iterator itCol = ((Map)itFilas.next()).entrySet().iterator(); itCol.hasNext(); ) {
        Map.Entry col = (Map.Entry)itCol.next();
        out.print("<td>" + col.getKey() + ": " + col.getValue() + "</td>");
      }
      out.print("</tr>");
    }
%>
</table>
<% } %>
</body></html>
