/*
 * Base for factories that hand finished objects to an observer. It holds the session, object
 * server, observer and DB, and setObjectServer fills the session and the DB from the server, so it
 * must run before anything uses db.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.patterns.INotifyNoResult;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;

public abstract class Factory implements IFactory{
	protected ISesion sesion;
	protected IObjectServer server;
	protected IObserver observer;
	protected IDB db;
	
	public void setSesion(ISesion aSes){
		this.sesion=aSes;
	}
	
	/**
	 * aObj must be a Persistente. setCreated runs after agregarDatos, so values the hook sets
	 * while creating mode is on are not recorded as changes, and only then is the observer told.
	 */
	public void notificar(Object aObj)throws ExceptionDS{
		Persistente persis = (Persistente)aObj;
		agregarDatos(persis);
		
		persis.setCreated();
		
		if(observer!=null){
			observer.notify(aObj);
		}
	}
	
	protected void agregarDatos(IPersistente aPersis)throws ExceptionDS{
	}
	
	public void setObserver(IObserver aObs){
		this.observer=aObs;
	}
	
	public ISesion getSesion(){
		return sesion;
	}
	public void setObjectServer(IObjectServer aObs)throws ExceptionDS{
		this.server=aObs;
		sesion=server.getSesion();
		db=server.getDB();
	}
	public IObjectServer getObjectServer(){
		return server;
	}
	/**
	 * Only an observer that implements INotifyNoResult hears of an empty result, and it is given
	 * the configuration name.
	 */
	public void notificarExistenciaDatos(boolean huboDatos)throws ExceptionDS{
		if(!huboDatos && observer!=null && observer instanceof INotifyNoResult)
			((INotifyNoResult)observer).notifyNoResult(server.getConfig().getName());
	}
}
