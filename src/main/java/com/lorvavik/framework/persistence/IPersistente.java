/*
 * Contract for a persistable entity: an OID, one of the states new, update, delete, view or proxy
 * that save acts on, links to the session and the object server, a creating mode, and lookup of
 * replaced values.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;

public interface IPersistente{

	/**
	Estado Baja para IDescriptible
	*/
	public static final int BAJA=0;
	
	
	/**
	Estado Activo para IDescriptible
	*/
	public static final int ACTIVO=1;
	
	/**
	 * Codes from 100 to 107 overlap neither the states BAJA and ACTIVO nor NO_VALIDAR, which is
	 * -1.
	 */
	public static final int NO_NULL=100;
	public static final int MAYOR_A_CERO=101;
	public static final int EMPTY_STRING=102;
	public static final int CODIGO_EXISTENTE=103;
	public static final int CODIGO_INEXISTENTE=104;
	public static final int ERROR_EN_VALIDACION=105;
	public static final int MAYOR_O_IGUAL_CERO=106;
	public static final int PORCENTUAL=107;
	
	public static final int NO_VALIDAR=-1;
	
	
	public int getOID();
	public Integer getOIDInteger();
	public void save()throws ExceptionDS;
	public boolean isNew();
	public boolean isForUpdate();
	public boolean isForDelete();
	public boolean isProxy();
	public boolean isForView();
	public void setProxy();
	public void setNew();
	public void setForUpdate();
	public void setForDelete();
	public void setForView();
	public void setOID(Integer aOID);
	public void setSesion(ISesion aSesion);
	public ISesion getSesion();
	public Connection getConnection();
	public int getOIDPadre()throws ExceptionDS;
	public void aplicarRestricciones(int aContexto,boolean aCancelarPrimerError)throws ExceptionDS;
	public void setCreating();
	public void setCreated();
	public void setObjectServer(IObjectServer aServer);
	public IObjectServer getObjectServer()throws ExceptionDS;
	/**
	 * In Persistente the id is the msg passed to changePropertyValue, and the old value is the one
	 * replaced by the latest change.
	 */
	public boolean isModifValue(String aId)throws ExceptionDS;
	public Object getOldValue(String aId)throws ExceptionDS;
}
