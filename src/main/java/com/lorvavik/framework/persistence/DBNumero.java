/*
 * Draws the next number for a key from a numerator whose class name is read from the servlet
 * context on each call.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.persistence.numeradores.INumerator;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

/**
Obtiene numeros del INumerator configurado en el parametro "Numerador",
setteandole la sesion
*/
public class DBNumero{
	private ISesion sesion;
	
	public DBNumero(ISesion aSesion){
		sesion=aSesion;
	}
	/**
	 * A new numerator instance is created for every call, so none is kept between calls, and the
	 * configured class must implement INumerator or the cast fails. DBData passes either a class
	 * name or a generator name as aArg.
	 */
	public int getNumero(String aArg)throws ExceptionDS{
		String className=Aplicacion.getAplicacion().getContext().getServletContext().getInitParameter("Numerador");
		INumerator numerator=(INumerator)Aplicacion.getAplicacion().getNewObject(className); 
		numerator.setSesion(sesion);
		return numerator.getNumero(aArg);
	}
}
