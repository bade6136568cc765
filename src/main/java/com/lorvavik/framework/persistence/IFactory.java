/*
 * Receives the results of a select: data comes in as an IRecord through newRecordNotify, finished
 * objects go through notificar to the observer, and notificarExistenciaDatos reports whether any
 * data came back.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;

import java.util.Date;

public interface IFactory{
	public void newRecordNotify(IRecord aRecord)throws ExceptionDS;
	public void notificar(Object aObj)throws ExceptionDS;
	public void setObserver(IObserver aObs);
	public void setObjectServer(IObjectServer aObs)throws ExceptionDS;
	public IObjectServer getObjectServer();
	public void notificarExistenciaDatos(boolean huboDatos)throws ExceptionDS;
	/**
	Toda persistencia exigira la definicion de la siguiente interfaz para implementar ResultSet
	*/
	public interface IRecord{
		public String getString(String aCampo)throws ExceptionDS;
		public Integer getInteger(String aCampo)throws ExceptionDS;
		public Double getDouble(String aCampo)throws ExceptionDS;
		public Boolean getBoolean(String aCampo)throws ExceptionDS;
		public Date getDate(String aCampo)throws ExceptionDS;
		boolean containsKey(String aCampo)throws ExceptionDS;
		boolean wasNull();
		/**
		 * The getSimple methods return primitives, which cannot carry null, unlike the
		 * wrapper-typed getters above.
		 */
		int getSimpleInt(String aCampo)throws ExceptionDS;
		double getSimpleDouble(String aCampo)throws ExceptionDS;
		boolean getSimpleBoolean(String aCampo)throws ExceptionDS;
	}
}
