/*
 * Describes how a request event is handled: the operation class, the next views, session and
 * logging flags, and the XML writer. Operation casts implementations to XMLEntity, and
 * RequestProcessor reads the invalidate and garbage collection flags.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.util.ExceptionDS;

public interface IEventBusiness {
	public String getOperationClassName();
	public String getNextView(int aAction) throws ExceptionDS;
	public String getNextViewExceptionDS();
	public String getNextViewExceptionValidacion();	
	public boolean getCreateNewSesion();
	public boolean getInvalidate();
	public boolean getUsaJMS();
	public boolean getExecuteGarbageCollection();
	public boolean getLogOperation();
	public String getXMLWriter() throws ExceptionDS;
	public void setXMLWriter(String writerTag);
	public boolean isReadOnly();
	public boolean haceForward();
}
