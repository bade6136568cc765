package com.lorvavik.framework.bl;

import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Callers set the persistent object and the session first; aplicarRestricciones then applies the
 * restrictions for pAction and throws ExceptionDS to report an error or a restriction.
 */
public interface ISupportRestric {

	/**
	 * Recibe el objeto persistente que se quiere modificar
	 * el objeto deberia entregar la logica para saber si tiene sus restricciones o no
	 * */
	public void setPersistente(IPersistente p) throws ExceptionDS;
	
	/**
	 * El usuario que realiza la modificacion
	 * */
	public void setSesion(ISesion s) throws ExceptionDS;
	/**
	 * Aplica las restricciones para la accion indicada
	 * 
	 * siguiendo el criterio de aplicar si se encuentra por lo menos 1 y aplicar para todo lo demas
	 * lanza exception si hay un error o debe indicar que tiene rertiction
	 * 
	 * pHay formas que no se pude resolver solo en pantalla por eso pasar o no el campo en blanco
	 * */
	public void aplicarRestricciones(int pAction,boolean pModificandoOCreando)throws ExceptionDS;
	

}
