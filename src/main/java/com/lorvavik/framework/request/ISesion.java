/*
 * Per-user state shared by operations: named attributes, the login, the current connection and
 * operation, a cache of object servers, an ID and the last access time.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.patterns.clasificadores.IMetaClass;
import com.lorvavik.framework.seguridad.bm.ILogin;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.util.Date;
import java.util.Map;

public interface ISesion {
	public void putAttribute(String aKey, Object aValue);
	public Object getAttribute(String aKey);
	public void remove(String aKey);
	public ILogin getLogin();
	public void setLogin(ILogin aLogin);
	public void setConnection(Connection aCon);
	public void setOperation(IOperation aOper);
	public IOperation getOperation();
	/**
	 * In SesionJKT, the nickname and class overloads share one cache keyed by class, while the
	 * meta class overload keys by nickname plus code.
	 */
	public IObjectServer getObjectServer(String aNickName) throws ExceptionDS;
	public IObjectServer getObjectServer(Class clase)  throws ExceptionDS;
	public IObjectServer getObjectServer(String aNickName, IMetaClass aMetaClass) throws ExceptionDS;  
	public IObjectServer getAbstractObjectServer();
	public void freeResources();	
	public void freeObjectServer();
	public Map getObjectServers();
	public Long getSesionID();
	public void refreshLastAccess();
	public Connection getConnection();
	public Date getLastAccess();
	public String getSchema() throws ExceptionDS;	
	/**
	 * In SesionJKT this schema comes from the application, not from the login's current company.
	 */
	public String getSchemaSeguridad() throws ExceptionDS;	
}
