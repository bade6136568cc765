/*
 * Servlet that sets up the shared Aplicacion like FrontServlet but answers each request with XML
 * through a new HttpXMLProcessor; POST is handled exactly as GET, and destroy shuts the
 * application down.
 */
package com.lorvavik.framework.request.http;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.util.ExceptionDS;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FrontServletXML extends HttpServlet {
	public void init(ServletConfig config)
	throws ServletException {
		super.init(config);
		try {
			// se le pasa el config para que pueda aprender los parametros
			Aplicacion.init(config);
		}
		catch (ExceptionDS e) {
			throw new ServletException(e);
		}
	}
	public void doGet(
	HttpServletRequest request,
	HttpServletResponse response)
	throws ServletException, IOException {
		HttpXMLProcessor proc = new HttpXMLProcessor();
		proc.processRequest(request,response);
	}
	
	public void doPost(
	HttpServletRequest req,
	HttpServletResponse resp)
	throws ServletException, IOException {
		doGet(req,resp);
	}
	
	/**
	 * The container calls destroy when it takes the servlet out of service; finalizar acts on the
	 * same application-wide Aplicacion that init set up.
	 */
	public void destroy() {
		IAplicacion apl = Aplicacion.getAplicacion();
		apl.finalizar();
		// System.gc only asks the JVM for a collection and gives no guarantee that one runs.
		System.gc();
	}
}
