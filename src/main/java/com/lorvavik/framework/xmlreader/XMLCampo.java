package com.lorvavik.framework.xmlreader;

import com.lorvavik.framework.services.PropertySolver;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Campo cuyo value es la cadena de metodos que da su valor sobre un objeto.
 */
public class XMLCampo extends XMLEntity {

	public Object getInvocationResult(Object aObj) throws ExceptionDS {
		return new PropertySolver().resolveMethodInvocation(getValue(), aObj);
	}
}
