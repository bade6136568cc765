/*
 * Contract for handing out the next number for a name, drawn through a database session set
 * beforehand.
 */
package com.lorvavik.framework.persistence.numeradores;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

public interface INumerator {
	public int getNumero(String tabla) throws ExceptionDS;
	public void setSesion(ISesion aSes);
}
