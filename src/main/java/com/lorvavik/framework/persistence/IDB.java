/*
 * Data access contract for one entity class: saving an entity, running a numbered select whose
 * results go to a factory, and finding a parent's OID.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

public interface IDB{
	
	/**
	 * Values for numSelect; DBData picks the select configuration by this number.
	 */
	public static final int SELECT_BY_OID=1;
	public static final int SELECT_BY_COD=2;
	public static final int SELECT_ALL=3;
	public static final int SELECT_ACTIVOS=4;
	public static final int SELECT_INACTIVOS=5;
	public static final int SELECT_BY_RANGO=6;
	public static final int SELECT_BY_CLASIF=7;
	
	public void save(IPersistente aObj)throws ExceptionDS;
	public void select(int numSelect,Object aCondiciones,IFactory aFactory)throws ExceptionDS;
	public void setSesion(ISesion aSesion);
	public void setObjectServer(IObjectServer aServer)throws ExceptionDS;
	public int getOIDPadre(IPersistente aPersistente)throws ExceptionDS;
}
