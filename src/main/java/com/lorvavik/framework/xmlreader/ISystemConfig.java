package com.lorvavik.framework.xmlreader;

import com.lorvavik.framework.util.ExceptionDS;

import java.util.Collection;

/**
 * Read-only view of a config node, except for setOID. The collection getters may return null when
 * nothing was declared, as ConfigEntity does.
 */
public interface ISystemConfig {

	public String getDb();

	public String getFactory();

	public String getClase();

	public String getName();

	public String getRegla();

	public String getFiltro();
	
	/**
	 * Retorna la lista de observadores a ser disparados.
	 * 
	 * @return Lista de observadores.
	 * @throws ExceptionDS Error.
	 */
	public Collection getObservadores() throws ExceptionDS;	
	
	/**
	 * Retorna la lista de nombres
	 * de observadores.
	 * 
	 * @return Lista de nombres de observadores.
	 * @throws ExceptionDS Error.
	 */
	public Collection getObservadoresNick() throws ExceptionDS;
	
	/**
	 * O.I.D. correspondiente al nodo.
	 */
	public String getOID();
	
	/**
	 * O.I.D. correspondiente al nodo.
	 */
	public void setOID(String OID);	
	
	/**
     * Retorna la lista de validadores que se ejecutan
     * antes de los hijos.
     * 
     * @return Lista de validadores.
     * @throws ExceptionDS Error.
     */
	public Collection getValidadoresPre() throws ExceptionDS;	
	
    /**
     * Retorna la lista de validadores que se ejecutan
     * despues de los hijos.
     * 
     * @return Lista de validadores.
     * @throws ExceptionDS Error.
     */
	public Collection getValidadoresPost() throws ExceptionDS;	
}
