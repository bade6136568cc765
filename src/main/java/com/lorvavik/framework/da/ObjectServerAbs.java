/*
 * Forwards every IObjectServer call to a second server that the session supplies. setNickName must
 * run before any forwarding method, because it is what fills that server field. Only the session
 * and the nickname are kept here; getSesion is the one query answered from this object's own
 * state.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.persistence.IDB;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.xmlreader.ISystemConfig;

import java.beans.VetoableChangeListener;

public class ObjectServerAbs implements IObjectServer{
	
	/**
	 * Null until setNickName resolves it, so each forwarding method needs that call first.
	 */
	private IObjectServer server;
	private String nickName;
	private ISesion sesion;
	/**
	 * Constructor for ObjectServerAbs.
	 */
	public ObjectServerAbs(ISesion aSes){
		super();
		sesion = aSes;
	}

	public IPersistente getNewObject() throws ExceptionDS{
		return server.getNewObject();
	}

	public IPersistente getObjectForView(Integer aOID)
		throws ExceptionDS{
		
		return server.getObjectForView(aOID);
	}
	public IPersistente getObjectProxy(Integer aOID)
		throws ExceptionDS{
		return server.getObjectProxy(aOID);
	}

	public  void setNickName(String aKey) throws ExceptionDS {
		// The key is first mapped through the application's system parameters, and the session
		// receives that mapped value as the nickname, not the key itself.
		nickName = Aplicacion.getAplicacion().getSystemParameter(aKey);
		server = sesion.getObjectServer(nickName);
	}
	
	/**
	 * Accepts the configuration and ignores it; getConfig reads the configuration from the
	 * delegate instead.
	 */
	public void setSystemConfig(ISystemConfig aConf) {
	}
		//Retorno un objeto en base a su OID
	public IPersistente getObjectByOID(int aOID) throws ExceptionDS {
		// Boxes the primitive OID, so both overloads reach the same delegate method.
		return server.getObjectByOID(new Integer(aOID));
	}

	public IPersistente getObjectByOID(Integer aOID) throws ObjectNotFoundException,ExceptionDS{
		return server.getObjectByOID(aOID);
	}

	public IPersistente getObjectForSave(Integer aOID) throws ExceptionDS {
		return server.getObjectForSave(aOID);
	}
	
	public IPersistente getObjectByCodigo(Object aCond) throws ExceptionDS{
		return server.getObjectByCodigo(aCond);
	}
	
	public Object getObjects(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS
	{
		return server.getObjects(aSelect,aCond,aObs);
	}
	
	public Object getObjectsForce(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS
	{
		return server.getObjectsForce(aSelect, aCond, aObs);
	}
	
	public void addToCache(IPersistente aPersis) {
		server.addToCache(aPersis);
	}
		public void clear(){
			server.clear();
	}
	
	public VetoableChangeListener getRegla() {
		return server.getRegla();
	}
			
	public ISystemConfig getConfig() {
		return server.getConfig();
	}
	
	/**
	 * Returns the session given at construction, which is also the one used to look up the
	 * delegate.
	 */
	public ISesion getSesion(){
		return sesion;
	}
	
	public static IObjectServer getNewObjectServerAbs(ISesion sesion){
		return new ObjectServerAbs(sesion);		
	}

	/* (non-Javadoc)
	 * @see com.lorvavik.framework.da.IObjectServer#getClase()
	 */
	public Class getClase() {
		return server.getClase();
	}

	/* (non-Javadoc)
	 * @see com.lorvavik.framework.da.IObjectServer#getDB()
	 */
	public IDB getDB() {
		return server.getDB();
	}

}
