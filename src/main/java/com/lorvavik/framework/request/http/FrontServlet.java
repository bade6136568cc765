/*
 * Servlet that sets up the shared Aplicacion from its own configuration and sends every GET and
 * POST to a fresh HttpProcessor, which runs the operation and forwards to the next view.
 */
package com.lorvavik.framework.request.http;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.util.ExceptionDS;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FrontServlet extends HttpServlet {
	public void init(ServletConfig config)
	throws ServletException {
		super.init(config);
		try {
			// se le pasa el config para que pueda aprender los parametros
			Aplicacion.init(config);	
		}
		catch (ExceptionDS e) {
			// Wrapping the ExceptionDS in a ServletException makes the container treat init as
			// failed, so the servlet is not put into service.
			throw new ServletException(e);
		}
	}
	public void doGet(
	HttpServletRequest request,
	HttpServletResponse response)
	throws ServletException, IOException {
		// A new processor is made per request, so no processor state is shared between concurrent
		// requests.
		HttpProcessor httpProc = new HttpProcessor();
		httpProc.processRequest(request,response,this);
	}
	public void doPost(
	HttpServletRequest request,
	HttpServletResponse response)
	throws ServletException, IOException {
		HttpProcessor httpProc = new HttpProcessor();
		httpProc.processRequest(request,response,this);
	}
}
