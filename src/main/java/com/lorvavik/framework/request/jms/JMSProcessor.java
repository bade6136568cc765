/*
 * Handles a JMS stream message as a framework request. XMLHandler turns the message into a
 * parameter map, and its "op" entry selects the business event; the event names the writer and
 * operation classes, which the application instantiates. A session is then asked for, and only
 * when one comes back is its connection taken, made read-only for read-only events, and the
 * operation run with the parameters. Failures are written through the writer as exception or
 * warning tags, and liberarRecursos runs in finally. Request and response stay null throughout.
 */
package com.lorvavik.framework.request.jms;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.patterns.writers.XMLStreamMaker;
import com.lorvavik.framework.request.IEventBusiness;
import com.lorvavik.framework.request.IOperation;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.request.RequestProcessor;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.ExceptionWarning;
import com.lorvavik.framework.util.MapDS;
import com.lorvavik.framework.xmlreader.XMLHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.StreamMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JMSProcessor extends RequestProcessor implements MessageListener {

	public void onMessage(Message aMessage) {
		try {
			// Any other message type makes this cast throw, and the outer catch only prints the
			// trace, so that message produces no output.
			StreamMessage strMessage = (StreamMessage) aMessage;

			// A JMS message has no HTTP request or response, so these nulls are what setStream,
			// setParams and the error handlers receive.
			HttpServletRequest req = null;
			HttpServletResponse res = null;
			Connection con = null;
			IAplicacion apl = Aplicacion.getAplicacion();

			// A default writer exists before any lookup, so a failure while parsing or finding the
			// operation can still be reported.
			IWriter writer = new XMLStreamMaker();
			writer.setStream(res);
			ISesion sesion = null;
			IEventBusiness ev = null;
			IOperation oper = null;
			MapDS params = null;
			try {
				XMLHandler handler = new XMLHandler();
				params = handler.execute(strMessage);

				//2da) Buscar la operacion solicitada.
				ev = apl.getEventBusiness(params.getString("op"));
				// The event's writer class replaces the default, so its stream has to be set
				// again.
				writer = (IWriter) apl.getNewObject(ev.getXMLWriter());
				writer.setStream(res);

				oper = (IOperation) apl.getNewObject(ev.getOperationClassName());
				oper.setEscribeXML();
				//Al procesar se va a generar el resultado en XML
				oper.setWriter(writer);
				// 3ra) Pedir una session para la operacion 
				sesion = apl.getSesion(ev, params, oper);
				// With no session the operation is not run and nothing is written.
				if (sesion != null) {
					con = sesion.getConnection();
					if (ev.isReadOnly()) {
						con.setReadOnly(true);
					}
					oper.setParams(req, res, ev);
					// 4ta) Ejecuto la operacion
					oper.run(params);
				}

			} catch (ExceptionValidacion e) {
				// Validation failures become exception tags; warnings become warning tags.
				tratarValidacionWarning(e, res, writer, true);
			} catch (ExceptionWarning e) {
				tratarValidacionWarning(e, res, writer, false);
			} catch (ExceptionDS e) {
				// An error that esErrorLoqueo recognises becomes a retry message instead of a
				// stack trace.
				if (ExceptionDS.esErrorLoqueo(e)) {
					tratarValidacionWarning(
							new ExceptionValidacion("El sistema esta congestionado. Reintente en unos segundos."), res, writer,
							true);
				} else {
					tratarError(e, res, writer);
				}
			} catch (SQLException e) {
				if (ExceptionDS.esErrorLoqueo(e)) {
					tratarValidacionWarning(
							new ExceptionValidacion("El sistema esta congestionado. Reintente en unos segundos."), res, writer,
							true);
				} else {
					tratarError(e, res, writer);
				}
			} catch (Throwable e) {
				tratarError(e, res, writer);
			} finally {
				// 6ta) liberar la session y su conexion.
				liberarRecursos(req, sesion, con, apl, ev);
			}
		} catch (Exception e) {
			// Reached by failures outside the inner try, such as the cast, or by exceptions from
			// the handlers or liberarRecursos.
			e.printStackTrace();
		}
	}

	/**
	 * The whole stack trace, not just the message, becomes the exception tag's text; it is also
	 * printed to standard error.
	 */
	private void tratarError(Throwable e, HttpServletResponse res, IWriter writer) throws IOException {
		// JMS messages have no HTTP response
		if (res != null) {
			// Clearing the buffer drops partial output so that only the tag is sent.
			res.resetBuffer();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out);
		e.printStackTrace();

		e.printStackTrace(ps);
		String mensaje = out.toString();
		
		writer.writeStartTagException(mensaje);
	}

	/**
	 * Only e.getMessage is written, which may be null; error chooses an exception tag over a
	 * warning tag.
	 */
	private void tratarValidacionWarning(Exception e, HttpServletResponse res, IWriter writer, boolean error) throws IOException {
		if (res != null) {
			res.resetBuffer();
		}
		String mensaje = e.getMessage();
		
		if(error){
			writer.writeStartTagException(mensaje);
		}
		else{
			writer.writeStartTagWarning(mensaje);	
		}
	}


}
