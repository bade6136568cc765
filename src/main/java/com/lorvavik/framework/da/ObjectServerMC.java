package com.lorvavik.framework.da;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.patterns.clasificadores.IMetaClass;
import com.lorvavik.framework.patterns.clasificadores.IValMetaClass;
import com.lorvavik.framework.persistence.DBBaseMC;
import com.lorvavik.framework.persistence.FactoryMC;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.xmlreader.ISystemConfig;

/**
 * Server for objects tied to an IMetaClass. Every object it creates or proxies gets metadato as
 * parent, and its factories receive metadato too.
 */
public class ObjectServerMC extends ObjectServer {
	private IMetaClass metadato;
	
	/**
		 * Constructor for ObjectServerMC.
		 * @param aSesion
		 * @param aClase
		 */
	public ObjectServerMC(ISesion aSesion,Class aClase) {
		super(aSesion, aClase);	
	}

	/**
	 * metadato stays null until set, so objects built earlier get a null parent.
	 */
	private void setMetadato(IMetaClass aMeta) throws ExceptionDS {
		metadato = aMeta;
		// The DB needs it too to save before any select has built a factory.
		((DBBaseMC)db).setMetadato(aMeta);
	}
	
	public IPersistente getNewObject() throws ExceptionDS {
		IValMetaClass valCompo = (IValMetaClass)super.getNewObject();
		valCompo.setPadre(metadato);
		return valCompo;
	}

	public IPersistente getObjectForView() throws ExceptionDS{
		//Obtengo el objeto desde la Clase Base
		IValMetaClass valCompo = (IValMetaClass)super.getObjectForView();	
		//Obtengo la instancia del da correspondiente
		valCompo.setPadre(metadato);	
		return valCompo;
	}
	
	/**
	 * On a cache miss the object is built from the base class, parented, given aOid and cached.
	 * Hit or miss, it leaves here for view and creating.
	 */
	public IPersistente getObjectForView(Integer aOid) throws ExceptionDS {
		IPersistente persist;
			//Obtengo el objeto desde la cache
		persist = getCacheOID().getObject(aOid);
		if(persist == null){
				//Si no lo encontre en cache lo creo
			persist = super.getObjectForView();
			persist.setCreating();
				//Obtengo la instancia del da correspondiente
			((IValMetaClass)persist).setPadre(metadato);
			persist.setOID(aOid);
				//Lo agrego a la cache
			addToCache(persist);
		}
			//Lo cambio de estado y lo devuelvo
		persist.setForView();
		persist.setCreating();
	return persist;
	}
	
	/**
	 * Unlike getObjectForView, a cached proxy is returned without any state change.
	 */
	public IPersistente getObjectProxy(Integer aOid)
		throws ExceptionDS
	{

		IPersistente persist;
		//Obtengo el objeto desde la cache
		persist = getCacheOID().getObject(aOid);
		if(persist == null){
		//Si no lo encontre en cache lo creo
			persist = super.getObjectProxy();
			((IValMetaClass)persist).setPadre(metadato);
			persist.setOID(aOid);
	//	Lo agrego a la cache
			addToCache(persist);
		}
	return persist;
	}
	
	public static IObjectServer getNewObjectServerMC(String aNickName, ISesion sesion, IMetaClass meta)
		throws ExceptionDS{		
		// The class comes from a fresh instance built for aNickName; config and metadato are set
		// before the server is handed out.
		Class clase = Aplicacion.getAplicacion().getNewObject(aNickName).getClass();
		ObjectServerMC server = new ObjectServerMC(sesion,clase);
		ISystemConfig aConf = Aplicacion.getAplicacion().getSystemConfig(aNickName);
		server.setSystemConfig(aConf);
		server.setMetadato(meta);
		return server;
	}
	
	protected IFactory newFactory(IObserver aObs) throws ExceptionDS {
		IFactory fact = super.newFactory(aObs);
		((FactoryMC)fact).setMetadato(metadato);
		return fact;
	}	
}
