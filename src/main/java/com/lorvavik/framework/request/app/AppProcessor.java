/*
 * Runs one named operation inside the same process and reports the outcome in a Result.
 * processRequest looks up the event business for the request's operation name. It builds the
 * operation and its XML writer from the class names that event gives, gets a session from the
 * application and hands it to the FrontApp, then runs the operation with the request's parameters.
 * Every exception is turned into the Result's error text by tratarError, and the finally block
 * passes session, connection and event to the inherited liberarRecursos.
 */
package com.lorvavik.framework.request.app;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.request.IEventBusiness;
import com.lorvavik.framework.request.IOperation;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.request.RequestProcessor;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.MapDS;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AppProcessor extends RequestProcessor {
	public Result processRequest(
		AppRequest req,
		FrontApp frontApp) {
		// The same Result is returned on success and failure, and only tratarError fills its error
		// text, so an empty error means the operation ran without throwing.
		Result error = new Result();
		IAplicacion apl = Aplicacion.getAplicacion();
		Connection con = null;
		ISesion sesion = null;
		IEventBusiness ev = null;
		try {
			String op = req.getOperation();
			// A null operation name throws NullPointerException on this call, and that is caught
			// below like any other failure; only the empty name gets an explicit ExceptionDS.
			if (op.equals(""))
				throw new ExceptionDS("No encontro el Parametro op");
			ev =  apl.getEventBusiness(op);
			IOperation oper = (IOperation) apl.getNewObject(ev.getOperationClassName());
			// As in JMSProcessor: the event's writer, with no stream, and no HTTP request.
			oper.setEscribeXML();
			oper.setWriter((IWriter) apl.getNewObject(ev.getXMLWriter()));
			MapDS params = req.getParams();
			sesion = apl.getSesion(ev,params,oper);
			// With no session the Result comes back with no error text, and the finally block
			// still runs liberarRecursos with a null session and connection.
			if (sesion == null) return error;
			frontApp.setSesion(sesion);
			// getSesion already attached a pooled connection: that one is freed at the end.
			con = sesion.getConnection();
			// There is no HTTP request or response on this path, so both are passed as null.
			oper.setParams(null,null,ev);
			oper.run(params);
		} catch (SAXException se) {
			tratarError(se,error);	
		} catch (ParserConfigurationException pce) {
			tratarError(pce,error);			
		} catch (NullPointerException npe) {
			tratarError(npe,error);
		} catch (NumberFormatException me) {
			tratarError(me,error);	
		} catch (ExceptionValidacion ev2) {
			tratarError(ev2,error);	
		} catch (ExceptionDS eds) {
			tratarError(eds,error);
		} catch (ClassCastException cce) {					
			tratarError(cce,error);
		} catch (RuntimeException re) {					
			tratarError(re,error);
		}
		catch (Exception ex) {
				tratarError(ex,error);			
		}
		finally {
			liberarRecursos(null,sesion,con,apl,ev);
		}
		return error;		
	}
private void tratarError(Exception e,Result aResult) {
	try {
		// The stack trace goes both to standard error and into a byte buffer, and the buffer's
		// text becomes the Result's error.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out);
        e.printStackTrace();
		e.printStackTrace(ps);
		aResult.setError(out.toString());
	} catch (Exception ex) {
		// Reached only if capturing the trace itself throws, so the caller still gets a non-empty
		// error.
		aResult.setError("No se pudo detectar el error");	
	}		
}
}
