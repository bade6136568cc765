package com.lorvavik.framework.services;

import com.lorvavik.framework.util.ExceptionDS;

import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

/**
 * Invoca sobre un objeto una cadena de metodos sin argumentos separados por puntos, por ejemplo
 * "getEmpresaDefault.getOIDInteger".
 */
public class PropertySolver {

	/**
	 * Un resultado null en medio de la cadena da null.
	 */
	public Object resolveMethodInvocation(String aMetodos, Object aObj) throws ExceptionDS {
		Object result = aObj;
		StringTokenizer st = new StringTokenizer(aMetodos, ".");
		try {
			while (st.hasMoreTokens() && result != null) {
				result = result.getClass().getMethod(st.nextToken(), new Class[0])
					.invoke(result, new Object[0]);
			}
		} catch (InvocationTargetException e) {
			throw new ExceptionDS(e.getTargetException(), e.getTargetException().toString());
		} catch (Exception e) {
			throw new ExceptionDS(e, "No se pudo invocar " + aMetodos
				+ " sobre " + aObj.getClass().getName());
		}
		return result;
	}
}
