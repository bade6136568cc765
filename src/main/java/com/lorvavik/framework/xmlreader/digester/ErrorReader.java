package com.lorvavik.framework.xmlreader.digester;

import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.xmlreader.XMLEntity;

import javax.servlet.ServletConfig;

import org.apache.commons.digester.Digester;

/**
 * Reads the error definitions into a root XMLEntity with one child per error element.
 */
public class ErrorReader {
	
	/**
	 * Metodo principal
	 * Lee el archivo indicado por el parametro PathError
	 * y lo convierte en un objeto Java
	 * 
	 * @return	Objeto XMLEntity que representa el arbol de 
	 *			errores definidos.
	 * @throws ExceptionDS
	 */
	public XMLEntity execute(ServletConfig aConf) throws ExceptionDS {
		Digester digester = new Digester();

		// Validate the XML if we had a DTD...
		digester.setValidating(false); // NOT
		// REQUIRED

		// Create a simple Java object for each XML
		// element I want to deal with ...
		digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity");

		// Create a Java object for each error.
		digester.addObjectCreate("entity/error", "com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/error");
		// Each error becomes a direct child of the root, in document order.
		digester.addSetNext("entity/error", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");
		
		try {
			// Get the path 
			String path = aConf.getServletContext().getInitParameter("PathError");
			return (XMLEntity)digester.parse(aConf.getServletContext().getResourceAsStream(path));

		} catch (Exception e) {
			// Failures are rethrown as ExceptionDS instead of returning null, unlike the language
			// and security table readers.
			throw new ExceptionDS(e, e.toString());
		}
	}
}
