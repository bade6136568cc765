<%-- Error de validacion de FrontServlet: el mensaje del BeanError. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.lorvavik.framework.request.BeanError" %>
<html><body>
<h2>Atencion</h2>
<p class="error"><%= ((BeanError)request.getAttribute("ERROR")).getException().getMessage() %></p>
</body></html>
