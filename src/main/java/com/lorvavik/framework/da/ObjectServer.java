package com.lorvavik.framework.da;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.bl.ReglasNegocio;
import com.lorvavik.framework.persistence.DBData;
import com.lorvavik.framework.persistence.IDB;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.util.ObjectObserver;
import com.lorvavik.framework.xmlreader.ISystemConfig;

import java.beans.VetoableChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * El objetserver mantiene todos los objetos de cada clase actualmente creados, y provee los metodos para la creacion
 * Crea los factories para obtener los de la base de datos
 */

public class ObjectServer implements IObjectServer {

    protected ISesion sesion;
    protected IDB db;
    protected ReglasNegocio regla;
    protected ISystemConfig config;


	/**
	 * De que clase
	 */
    protected Class clase;

	/**
	 * Caches de este objectServer, uno por tipo de select
     * Para el select por id (1) se usa getObject(OID)
     * para los demas getObjectObs(condicion), que guarda el IObserver de la consulta
     */
	protected Map indices = new HashMap();

	public ObjectServer(ISesion aSesion,Class aClase) {
		sesion= aSesion;
		clase=aClase;
	}

	/**
	 * Obtiene el isystemconfig el regla el db
	 */
	public void setNickName(String aStr) throws ExceptionDS{
		ISystemConfig conf=Aplicacion.getAplicacion().getSystemConfig(aStr);
		setSystemConfig(conf);
	}

	/**
	 * The rule class and the db both come from the config, so it is set first; a db value ending
	 * in .xml is a file for DBData, anything else a class name to instantiate.
	 */
	public void setSystemConfig(ISystemConfig aConf) throws ExceptionDS{
	    config=aConf;
		regla=(ReglasNegocio)Aplicacion.getAplicacion().getNewObject(config.getRegla());
		regla.setSesion(sesion);
		String strDb=config.getDb();
		if (strDb.endsWith(".xml")) {
			db= new DBData();
			((DBData)db).setFileName(strDb);
		}else {
			db=(IDB)Aplicacion.getAplicacion().getNewObject(strDb);
		}
		// The db is wired back to this server and session before any select runs through it.
		db.setObjectServer(this);
		db.setSesion(sesion);
	}
	/**
	 * Obtiene por codigo
	 */
    public IPersistente getObjectByCodigo(Object aCond) throws ExceptionDS {
        return (IPersistente) search(IDB.SELECT_BY_COD, aCond, new ObjectObserver());
    }

	/**
	 *Obtiene un conjunto de objetos IObserver
	 */
    public Object getObjectsForce(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS {
        // Bypasses the cache: the query always runs and its result is not stored.
        obtenerObjetos(aSelect, aCond, aObs);
        return aObs.getResult();
    }

	/**
	 *Obtiene un conjunto de objetos IObserver
	 */
    public Object getObjects(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS {
        return search(aSelect, aCond, aObs);
    }

	/**
	 * obtiene los objetos de la base a traves del factory
	 */
    private void obtenerObjetos(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS {
        IFactory factory = newFactory(aObs);

        db.select(aSelect, aCond, factory);

    }

	/**
	 *Obtiene el objeto por el id - delegando a la otra version
	 */
	public IPersistente getObjectByOID(int aOID) throws ExceptionDS{
		return getObjectByOID(new Integer(aOID));
	}

	/**
	 *Obtiene el objeto por el id
	 */
	public IPersistente getObjectByOID(Integer aOID) throws ExceptionDS{
		IPersistente result = (IPersistente)search(IDB.SELECT_BY_OID,aOID, new ObjectObserver());
		// A missing object is an error here, while search itself returns null.
		if (result==null) throw new ObjectNotFoundException("El objeto "+aOID.intValue()+" de la clase "+config.getName()+" no existe");
		return result;
	}

	/**
	 *Busca en el cache del select y si no esta consulta la base y lo guarda
	 */

    private Object search(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS {
        // Select 1 caches the object itself by OID; other selects cache the observer by condition
        // and reuse its result only when the previous observer equals aObs, otherwise the query
        // runs again.
        Object result;
        ObjectCache oc;
        Integer aIndice=new Integer(aSelect);

        oc = (ObjectCache) indices.get(aIndice);
        if (oc != null) {
            if (aSelect == IDB.SELECT_BY_OID) {
                result = oc.getObject(aCond);
                // A cached null counts as a miss, so an absent OID is queried again each time.
                if (result != null)
                    return result;
            } else {
                IObserver observerAnt = oc.getObjectObs(aCond);
                if (observerAnt != null)
                    if (observerAnt.equals(aObs))
                        return observerAnt.getResult();
            }

        } else {
            oc = new ObjectCache();
            indices.put(aIndice, oc);
        }
        obtenerObjetos(aSelect, aCond, aObs);
        result = aObs.getResult();
        if (aSelect == IDB.SELECT_BY_OID)
            oc.putObject(aCond, result);
        else
            oc.putObject(aCond, aObs);
        return result;
    }

	/**
	 *obtiene el objeto para guardar en la base, del cache o nuevo
	 */
    public IPersistente getObjectForSave(Integer aOID) throws ExceptionDS {
		IPersistente result;
        // Negative OIDs always get a fresh object; an OID that is not found also falls back to a
        // new object.
        if (aOID.intValue() < 0)
            return getNewObject(); //despues siempre devuelve el new
        else {
            result = (IPersistente) search(IDB.SELECT_BY_OID, aOID, new ObjectObserver());
            if (result != null)
                return result;
        }

		return getNewObject();

	}
	/**
	 *Obtiene el objeto para mostrarse si no esta en cache lo agrega
	 */
	public IPersistente getObjectForView(Integer aOid) throws ExceptionDS{
		// Shares the select 1 cache with search, so an object added here is what later
		// getObjectByOID calls return.
		IPersistente persist=getCacheOID().getObject(aOid);
		if (persist==null){
			persist = getObjectForView();
			persist.setOID(aOid);
			addToCache(persist);
		}
		// Runs for cached objects as well, so a cached object is switched to view and creating
		// state.
		persist.setForView();
		persist.setCreating();
		return persist;
	}
	/**
	 *obtiene el cache para el id o lo crea
	 */
	protected IObjectCache getCacheOID(){
		IObjectCache oc;
		Integer aIndice=new Integer(IDB.SELECT_BY_OID);
		oc = (ObjectCache) indices.get(aIndice);
		if (oc==null){
			oc = new ObjectCache();
			indices.put(aIndice,oc);
		}
		return oc;
	}
	/**
	 *Obtiene el objeto proxy con oid para tener en cache
	 */

	public IPersistente getObjectProxy(Integer aOid) throws ExceptionDS{
		// Returns the cached object for the OID if any, whatever its state; only a miss creates a
		// proxy.
		IPersistente persist=getCacheOID().getObject(aOid);
		if (persist==null){
			persist = getObjectProxy();
			persist.setOID(aOid);
			addToCache(persist);
		}

		return persist;
	}
	/**
	 *agrega al cache por oid
	 */

	public void addToCache(IPersistente aPersis){
		if (aPersis!=null){
			getCacheOID().putObject(aPersis.getOIDInteger(),aPersis);
		}
	}
	/**
	 *Limpia el server y todos los cache asociados
	 */
	public void clear() {
		// Each cache is emptied before the map is dropped, so holders of the map from getIndices
		// also see empty caches.
		Iterator it = indices.entrySet().iterator();
		while (it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			ObjectCache oc = (ObjectCache)entry.getValue();
			oc.clear();
		}
		indices.clear();
	}

	/**
	 *Crea el factory
	 */

	protected IFactory newFactory(IObserver aObs) throws ExceptionDS {
		IFactory factory = (IFactory) Aplicacion.getAplicacion().getNewObject(config.getFactory());
		factory.setObjectServer(this);
		factory.setObserver(aObs);
		return factory;
	}
    /**
     * Retorna el/los cache que maneja este objectServer
	 * @return indices Map
     */
    public Map getIndices() {
        return indices;
    }
    /**
     * Retorna la regla
     */
    public VetoableChangeListener getRegla() {
        return regla;
    }
    /**
     * Retorna la configuracion
     */
    public ISystemConfig getConfig() {
        return config;
    }
    /**
     * Retorna la sesion
     */
    public ISesion getSesion() {
        return sesion;
    }
    /**
     * Retorna la clase
     */
    public Class getClase() {
        return clase;
    }

    /**
     * Crea inicializa y devuelve el objetserver para
     * sesion seteada
     * @param aClase clase de los objetos que maneja
     * @throws ExceptionDS
     */
    public static IObjectServer getNewObjectServer(Class aClase,ISesion sesion) throws ExceptionDS{
		ObjectServer server=new ObjectServer(sesion,aClase);
		String name=aClase.getName();

		// The config is looked up by the class name without its package: com.x.Cliente gives
		// Cliente.
		ISystemConfig aConf=Aplicacion.getAplicacion().getSystemConfig(name.substring(name.lastIndexOf(".")+1));
		server.setSystemConfig(aConf);
		
		return server;
    }
    
/**
 * Obtiene un objeto fresco recien creado
 */
  public IPersistente getNewObject() throws ExceptionDS {

      IPersistente persis = createObject();
      persis.setNew();
       
     
       return persis;
       

   }
public IPersistente getObjectForView() throws ExceptionDS{
	IPersistente persis = createObject();
	persis.setForView();
		 
	return persis;
}
/**
* Obtiene un objeto proxy recien creado
*/
 public IPersistente getObjectProxy() throws ExceptionDS {
 	IPersistente persis = createObject();
	persis.setProxy();
	      
	return persis;
 }
/**
 * crea un objeto  con los valores null y lo devuelve
 * @throws ExceptionDS
 */
protected IPersistente createObject() throws ExceptionDS {
    IPersistente persis;
   
    // Every new object is bound to this server and its session before it is marked new, view or
    // proxy.
    persis = (IPersistente) Aplicacion.getAplicacion().getNewObject(clase);
    persis.setSesion(sesion);
	persis.setObjectServer(this);
    return persis;
}
/**
 * Retorna el db desde donde consulta datos
 */
public IDB getDB() {
	return db;
}
}
