/*
 * Answers an HTTP request with an XML document written straight to the response stream. The event
 * named by "op" picks the writer class and the operation, and the application supplies the session
 * and its connection. The operation runs here, or for events flagged for JMS the parameters are
 * published through JMSPublisher instead. Failures reset the buffer and write an exception or
 * warning tag into the same stream, and writeEndTag closes the document after the finally block
 * releases resources.
 */
package com.lorvavik.framework.request.http;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.patterns.writers.XMLStreamMaker;
import com.lorvavik.framework.request.IEventBusiness;
import com.lorvavik.framework.request.IOperation;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.request.RequestProcessor;
import com.lorvavik.framework.request.jms.JMSPublisher;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.ExceptionWarning;
import com.lorvavik.framework.util.MapDS;
import com.lorvavik.framework.xmlreader.XMLHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpXMLProcessor extends RequestProcessor {
	public void processRequest(
		HttpServletRequest req,
		HttpServletResponse res) throws IOException {
		Connection con = null;
		ServletOutputStream stream = res.getOutputStream();
		IAplicacion apl = Aplicacion.getAplicacion();
		// A default XMLStreamMaker is ready before the event is known, so a failure in parsing or
		// in the event lookup can still be written as XML.
		IWriter writer = new XMLStreamMaker();
		writer.setStream(stream);
		ISesion sesion = null;
		IEventBusiness ev = null;
		try {
			XMLHandler handler = new XMLHandler();
			MapDS params = handler.execute(req);
			ev = apl.getEventBusiness(params.getString("op"));
			writer = (IWriter) apl.getNewObject(ev.getXMLWriter());
			writer.setStream(stream);
			IOperation oper = 
				(IOperation) 
				apl.getNewObject(ev.getOperationClassName());
			oper.setEscribeXML();
			oper.setWriter(writer);

		sesion = apl.getSesion(ev,params,oper);
		// Without a session the method returns once finally has run, writing neither a start nor
		// an end tag.
		if (sesion != null) {
			con = sesion.getConnection();
			
			if (ev.isReadOnly())
				con.setReadOnly(true);
			// The large buffer keeps the response uncommitted while the operation writes, since
			// resetBuffer in the error handlers can only discard output that has not been
			// committed.
			res.setBufferSize(10000000);
			// The start tag is written before the operation runs, so the operation's output lands
			// inside it.
			writer.writeStartTag();
			if (ev.getUsaJMS()){
				JMSPublisher publisher = new JMSPublisher();
				publisher.sendMessage(params);	
			}
			else {
				oper.setParams(req,res,ev);
				oper.run(params);
			} 
			}
		else
			return;
		}
		catch (ExceptionValidacion ev2) {
			tratarValidacionWarning(ev2,res,writer,true);
		} catch (ExceptionWarning ew) {
			tratarValidacionWarning(ew,res,writer,false);			
		} catch (ExceptionDS eds) {
			// un bloqueo en la base se informa como validacion para que el usuario reintente
			if (ExceptionDS.esErrorLoqueo(eds)) {
				ExceptionValidacion ev2 = 
					new ExceptionValidacion("El sistema esta congestionado. Reintente en unos segundos.");
				tratarValidacionWarning(ev2,res,writer,true);
			}
			else
				tratarError(eds,res,writer);
		} catch (SQLException se) {
			if (ExceptionDS.esErrorLoqueo(se)) {
				ExceptionValidacion ev2 = 
					new ExceptionValidacion("El sistema esta congestionado. Reintente en unos segundos.");
				tratarValidacionWarning(ev2,res,writer,true);
			}
			else
				tratarError(se,res,writer);	
		} catch (Throwable ex) {
				tratarError(ex,res,writer);			
		}
		finally {
			liberarRecursos(req,sesion,con,apl,ev);
		}	

		writer.writeEndTag();
	}
	private void tratarError(Throwable e,
		HttpServletResponse res,IWriter writer)
		throws IOException { 
			// Details go only to standard error; the client receives the fixed message below.
			res.resetBuffer();
			e.printStackTrace();
			String mensaje = "Se produjo un error interno. Consulte con el administrador del sistema.";
			writer.writeStartTagException(mensaje);
	}
	private void tratarValidacionWarning(Exception e,
		HttpServletResponse res,IWriter writer,boolean error)
		throws IOException { 
			res.resetBuffer();
			String mensaje = e.getMessage(); 
			if (error)
				writer.writeStartTagException(mensaje);
			else
				writer.writeStartTagWarning(mensaje);
	}
}
