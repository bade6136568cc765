package com.lorvavik.framework.xmlreader;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.xmlreader.digester.bl.IName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One config node read from the persistence XML. The observer and validator lists stay null until
 * the first add. Until then their getters return null rather than an empty collection.
 */
public class ConfigEntity implements IName, ISystemConfig {
	
	/**
	 * Nombre.
	 */
	private String name;
	
	/**
	 * Nombre del database al cual pertence
	 */
	private String db;
	
	/**
	 * Nombre del database factory.
	 */
	private String factory;
	
	/**
	 * Nombre de la Regla.
	 */
	private String regla;
	
	/**
	 * Nombre de la clase logica.
	 */
	private String clase;
	
	/**
	 * Filtro de la clase logica.
	 */
	private String filtro;
	
	/**
	 * O.I.D. correspondiente al nodo.
	 */
	private String OID;
	
	/**
	 * Lista de nombres de observadores
	 * a ser disparados.
	 */
	private List observadores= null;
	
	
	/**
	 * Lista de validadores a ser disparados
	 * al modificar o insertar.
	 */
	private List validadores = null;

	
	public String getDb() {
		return db;
	}

	/**
	 * @param db
	 */
	public void setDb(String db) {
		this.db = db;
	}

	public String getFactory() {
		return factory;
	}

	/**
	 * @param factory
	 */
	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getClase() {
		return clase;
	}

	/**
	 * @param logicClass
	 */
	public void setClase(String logicClass) {
		this.clase = logicClass;
	}

	public String getName() {
		return name;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public String getFiltro() {
		return filtro;
	}

	/**
	 * @param name
	 */
	public void setFiltro(String name) {
		this.filtro = name;
	}

	public String getRegla() {
		return regla;
	}

	/**
	 * @param regla
	 */
	public void setRegla(String regla) {
		this.regla = regla;
	}
	
	/**
	 * Agrega observador.
	 * 
	 * @param aObj
	 */
	public void addObservador(IName aObj){
		if (observadores == null)
			observadores = new ArrayList();
		// Only the name is kept. The object passed in is dropped, and getObservadores looks it up
		// again by that name.
		observadores.add(aObj.getName());
	}
	
    /**
     * Retorna la lista de observadores a ser disparados.
     * 
     * @return Lista de observadores.
     * @throws ExceptionDS Error.
     */
    public Collection getObservadores() throws ExceptionDS {
    	if (observadores == null )
    		return null;
    	// Each call builds a new list and resolves every stored name again through the
    	// application.
    	Collection result = new ArrayList();
    	Iterator it = observadores.iterator();
    	while(it.hasNext()){
    		String next = it.next().toString();
    		Object obs = Aplicacion.getAplicacion().findNewObject(next);
    		result.add(obs);
    	}
    	return result;
    }
	
    /**
     * Retorna la lista de nombres
     * de observadores a ser disparados.
     * 
     * @return Lista de nombres de observadores.
     * @throws ExceptionDS Error.
     */
    public Collection getObservadoresNick() throws ExceptionDS {
    	if (observadores == null )
    		return null;
    	// Names come back in the order they were added, without being resolved.
    	Collection result = new ArrayList();
    	Iterator it = observadores.iterator();
    	while(it.hasNext()){
    		String next = it.next().toString();

    		result.add(next);
    	}
    	return result;
    }    

	/**
	 * O.I.D. correspondiente al nodo.
	 */
	public String getOID(){
		return OID;
	}
	
	/**
	 * O.I.D. correspondiente al nodo.
	 */
	public void setOID(String OID){
		this.OID= OID;
	}
	
	/**
	 * Agrega validador.
	 * 
	 * @param aObj
	 */
	public void addValidador(XMLEntityValidador aObj){
		if (validadores == null)
			validadores = new ArrayList();
		// The whole validator is stored because its isPreSave flag decides which getter returns
		// it.
		validadores.add(aObj);
	}    
	
	
	/**
     * Retorna la lista de validadores que se ejecutan
     * antes de los hijos.
     * 
     * @return Lista de validadores.
     * @throws ExceptionDS Error.
     */
    public Collection getValidadoresPre() throws ExceptionDS {
    	if (validadores == null )
    		return null;
    	Collection result = new ArrayList();
    	Iterator it = validadores.iterator();
    	while(it.hasNext()){
    		XMLEntityValidador next = (XMLEntityValidador)it.next();
    		// Each validator lands in exactly one of the Pre and Post lists. If every validator is
    		// post-save, this returns an empty collection, not null.
    		if (!next.isPreSave())
    			continue;
    		Object obs = Aplicacion.getAplicacion().findNewObject(next.getName());
    		result.add(obs);
    	}
    	return result;
    }	
	
    /**
     * Retorna la lista de validadores que se ejecutan
     * despues de los hijos.
     * 
     * @return Lista de validadores.
     * @throws ExceptionDS Error.
     */
    public Collection getValidadoresPost() throws ExceptionDS {
    	if (validadores == null )
    		return null;
    	Collection result = new ArrayList();
    	Iterator it = validadores.iterator();
    	while(it.hasNext()){
    		XMLEntityValidador next = (XMLEntityValidador)it.next();
    		// This is the complement of getValidadoresPre: only validators whose isPreSave is
    		// false.
    		if (next.isPreSave())
    			continue;
    		Object obs = Aplicacion.getAplicacion().findNewObject(next.getName());
    		result.add(obs);
    	}
    	return result;
    }    	
	
	
}
