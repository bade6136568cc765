/*
 * Declares one check on a persistent object that fails with ExceptionDS.
 */
package com.lorvavik.framework.bl;

import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;

public interface IValidador {

	public void validar(IPersistente pObjeto) throws ExceptionDS;
}
