package com.lorvavik.framework.util;

import com.lorvavik.framework.patterns.writers.XMLStreamMaker;
import com.lorvavik.framework.request.IOperation;

/**
 * Una tabla extra de una operacion: se registra en ella, que la escribe o la deja en el request
 * despues de su writer principal.
 */
public class XMLTableMaker extends XMLStreamMaker {

	public XMLTableMaker(String aNombreTabla, IOperation aOperation) {
		addTabla(aNombreTabla);
		aOperation.addWriter(this);
	}
}
