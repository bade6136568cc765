/*
 * Extends an executable with request wiring, extra writers, XML config and a run entry point that
 * wraps execute.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.util.MapDS;

import java.sql.Connection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IOperation extends IExecutable {
	/**
	 * Result code 0; Operation.run hands back whatever execute returns.
	 */
	public static final Integer OK = new Integer(0);
	
	public Map getXMLConfig();
	public Connection getConnection();
	public void addWriter(IWriter aWriter);
	public void setParams(HttpServletRequest aReq, HttpServletResponse aResp, IEventBusiness aEv);
	public Integer run(MapDS aParams) throws Exception;
	
	public void setEscribeXML();
}
