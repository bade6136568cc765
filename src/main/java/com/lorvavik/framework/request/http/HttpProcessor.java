/*
 * Runs one operation for an HTTP request and then forwards to a view. processRequest locks the
 * HTTP session, reads the parameters with XMLHandler and looks up the event named by "op". It
 * takes or creates the ISesion stored under "SESION", attaches a fresh connection and runs the
 * operation; if the event forwards, the operation's Integer result picks the next view. Failures
 * are forwarded to an error page chosen by the event or by a context init parameter, with a
 * BeanError under the request attribute "ERROR", and liberarRecursos runs in the finally block.
 */
package com.lorvavik.framework.request.http;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.request.BeanError;
import com.lorvavik.framework.request.IEventBusiness;
import com.lorvavik.framework.request.IOperation;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.request.RequestProcessor;
import com.lorvavik.framework.request.SesionJKT;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.MapDS;
import com.lorvavik.framework.xmlreader.XMLHandler;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class HttpProcessor extends RequestProcessor {
	public void processRequest(HttpServletRequest req,HttpServletResponse res,
		HttpServlet servlet)
	throws ServletException, IOException {
		IAplicacion apl = Aplicacion.getAplicacion();
		IEventBusiness ev = null;
		ISesion sesion = null;
		Connection con = null;
		// Creates the HTTP session if needed, because events that open a session store it
		// there. Requests of one HTTP session run one at a time, as they share its "SESION".
		HttpSession sesionHttp = req.getSession(true);
		synchronized (sesionHttp) {
		try {
			XMLHandler handler = new XMLHandler();
			MapDS params = handler.getParams(req);
			ev = apl.getEventBusiness(params.getString("op"));
			IWriter writer = (IWriter) apl.getNewObject(ev.getXMLWriter());
			// Only events flagged to create a session replace the stored "SESION", under a new
			// HTTP session id. Every other event needs one left by an earlier request, or the user
			// is told to log in again.
			if (ev.getCreateNewSesion()) {
				// changeSessionId gives the HTTP session a new id while keeping its attributes, so
				// an id known before this event no longer reaches the new SESION.
				req.changeSessionId();
				sesion = new SesionJKT();
				sesionHttp.setAttribute("SESION",sesion);
			}
			else {
				sesion = (ISesion) sesionHttp.getAttribute("SESION");
				if (sesion == null)
					throw new ExceptionValidacion(null,
					"El tiempo de sesion se acabo. Por favor logeese de nuevo");
			}
			// Here the connection is taken straight from the application and attached to the
			// session on every request, instead of coming from getSesion.
			con = apl.getConnection();
			sesion.setConnection(con);
			IOperation oper = (IOperation) apl.getNewObject(ev.getOperationClassName());
			oper.setSesion(sesion);
			oper.setWriter(writer);
			oper.setParams(req,res,ev);
			// The Integer returned by run is the key getNextView uses to choose the page.
			Integer result = oper.run(params);
			if (ev.haceForward()) {
				String nextPage = ev.getNextView(result);
				nextURL(nextPage,req,res,servlet,false);
			} 
		}catch (ExceptionValidacion ev2) {
			String paginaError = null;	
			if ((ev != null) &&
				(ev.getNextViewExceptionValidacion() != null)) {
				paginaError = ev.getNextViewExceptionValidacion();	
			}
			else {
				// Used when the event is unknown or names no validation page: the servlet
				// context's init parameter "paginaExceptionValidacion".
				paginaError =
				Aplicacion.getAplicacion().getContext().getServletContext().getInitParameter("paginaExceptionValidacion");
			}
			req.setAttribute("ERROR",
				new BeanError(ev2));
			nextURL(paginaError,req,res,servlet,false);
		} catch (Exception eds) {
			String paginaError = null;
			if ((ev != null) &&
				(ev.getNextViewExceptionDS() != null)) 
				paginaError = ev.getNextViewExceptionDS();	
			else {
				paginaError =
				Aplicacion.getAplicacion().getContext().getServletContext().getInitParameter("paginaExceptionDS");
			}
			eds.printStackTrace();
			req.setAttribute("ERROR",new BeanError(eds));
			nextURL(paginaError,req,res,servlet,false);		    
		} finally {	
			// Runs after any forward and still inside the synchronized block, so resources are
			// released before another request of the same HTTP session can enter.
			liberarRecursos(req,sesion,con,apl,ev);
		}	
		}
	}
	private void nextURL(
		String nextURL,
		HttpServletRequest req,
		HttpServletResponse res,
		HttpServlet servlet,
		boolean cambiaAplic) 
	throws ServletException, IOException {
		// Every call here passes false, so the request is forwarded and attributes such as "ERROR"
		// survive; a redirect would start a new browser request and lose them.
		if (!cambiaAplic) {
			RequestDispatcher rd = servlet.getServletContext().
				getRequestDispatcher(nextURL);
			rd.forward(req,res);
		}
		else {
			res.sendRedirect(nextURL);
		}
	}	
}
