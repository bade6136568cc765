/*
 * Base for request operations: subclasses write execute, and callers drive it through run.
 * setParams must come before run, because run reads the event. A primary writer must also be set,
 * because run ends by writing or putting tables through it.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionDelete;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.MapDS;
import com.lorvavik.framework.xmlreader.XMLEntity;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class Operation implements IOperation {
	protected ISesion sesion;
	protected IWriter writer;
	protected IEventBusiness ev;
	protected Map config;
	protected HttpServletRequest request;
	protected HttpServletResponse response; 
	
	private boolean escribeXML = false;
	private List writers = new ArrayList();
	/**
	 * Keys seen by tratarDuplicado; run never clears this list, so it spans every run of the same
	 * instance.
	 */
	private List claves = new ArrayList();	 	
	
	public abstract Integer execute(MapDS aParams) throws Exception;
	
	public void setSesion(ISesion aSesion) throws ExceptionDS {
		sesion = aSesion;
		sesion.setOperation(this);
	}
	
	public Connection getConnection() {
		return sesion.getConnection();
	}
	
	protected IWriter getWriter() {
		return writer;
	}
	
	/**
	 * An inactive object is marked for deletion and ExceptionDelete is thrown to the caller.
	 */
	protected void tratarBorrado(boolean aActivo, IPersistente aPers) throws ExceptionDelete {
		if (!aActivo) {
			aPers.setForDelete();
			throw new ExceptionDelete();
		}
	}
	
	protected void tratarDuplicado(Object aObj) throws ExceptionValidacion {
		// Compares with equals, so passing "A" twice throws on the second call with "La clave A ya
		// existe."
		if (claves.contains(aObj))
			throw new ExceptionValidacion(null, "La clave "+aObj+" ya existe.");
		else
			claves.add(aObj);
	}
	
	public void setWriter(IWriter aWriter) {
		writer = aWriter;
	}
	
	public Map getXMLConfig() {
		return config;
	}	
		
	public final void addWriter(IWriter aWriter) {
		writers.add(aWriter);
	}
	
	/**
	 * The primary writer writes first; each added writer then receives its stream, so all output
	 * goes to that same stream.
	 */
	private void write() throws ExceptionDS {
		writer.write();
		for (Iterator it = writers.iterator(); it.hasNext(); ) {
			IWriter next = (IWriter) it.next();
			next.setStream(writer.getStream());
			next.write();
		}
	}
	
	private void putTablas() {
		writer.putTablas(request);
		for (Iterator i = writers.iterator(); i.hasNext(); ) {
			IWriter next = (IWriter) i.next();
			next.putTablas(request);			
		}
	}	
	
	protected ISesion getSesion() {
		return sesion;
	}
	
	public void setParams(HttpServletRequest aReq, HttpServletResponse aResp, IEventBusiness aEv) {
		request = aReq;
		response = aResp;
		ev = aEv;
		// The event must be an XMLEntity; its child map becomes the configuration that
		// getXMLConfig returns.
		config = ((XMLEntity)ev).getHijosMap();
	}
	
	public final Integer run(MapDS aParams) throws Exception {
		if (ev.getLogOperation())
			System.out.println("---------- Operacion '"+((XMLEntity)ev).getName()+"' Inicio :"+new Date());
		tomarParams(aParams);
		Integer result = execute(aParams);
		// Writing happens only after setEscribeXML; otherwise the writers put their tables into
		// the request.
		if (escribeXML) 
			write();
		else
			putTablas();
		// Empties the caller's map and drops the added writers, so those writers serve one run
		// only; if execute throws, these steps are skipped.
		aParams.clear();
		writers.clear();
		if (ev.getLogOperation())
			System.out.println("---------- Operacion '"+((XMLEntity)ev).getName()+"' Fin    :"+new Date());
		return result;
	}

	/**
	 * Hook run before execute; it does nothing unless a subclass overrides it.
	 */
	protected void tomarParams(MapDS aParams) throws ExceptionDS {
	}
	
	public void setEscribeXML() {
		escribeXML = true;
	}	
}
