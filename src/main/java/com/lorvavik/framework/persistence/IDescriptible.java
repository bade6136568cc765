/*
 * Entity with a code, a description and an active flag; setActivo and setInactivo match the ACTIVO
 * and BAJA states declared in IPersistente.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.util.ExceptionDS;

public interface IDescriptible extends IPersistente{
	
	public String getCodigo()throws ExceptionDS;
	public String getDescripcion()throws ExceptionDS;
	public void setCodigo(String aCodigo)throws ExceptionDS;
	public void setDescripcion(String aDescripcion)throws ExceptionDS;
	public void setInactivo()throws ExceptionDS;
	public void setActivo()throws ExceptionDS;
	public boolean isActivo()throws ExceptionDS;
}
