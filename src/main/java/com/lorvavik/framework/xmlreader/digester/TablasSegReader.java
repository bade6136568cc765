package com.lorvavik.framework.xmlreader.digester;

import com.lorvavik.framework.xmlreader.XMLEntity;

import javax.servlet.ServletConfig;

import org.apache.commons.digester.Digester;

/**
 * Lee las definiciones del XML de tablas de seguridad
 */
public class TablasSegReader {

	/**
	 * Metodo principal
	 * Lee el archivo indicado por el parametro PathTablas
	 * y lo convierte en un objeto Java
	 * 
	 * @return	Objeto XMLEntity con las tablas de seguridad,
	 *			o null si no se pudo leer el archivo.
	 */
	public XMLEntity execute(ServletConfig aConf){

		// A new Digester is built on every call.
		Digester digester = armarRegla();
		try {
			// Get the path 
			String path = aConf.getServletContext().getInitParameter("PathTablas");
			return (XMLEntity)digester.parse(aConf.getServletContext().getResourceAsStream(path));

		} catch (Exception e) {
			// Any failure, including a missing PathTablas parameter or file, prints a message and
			// returns null, so callers must handle null.
			System.out.println("No hay archivo de tablas de seguridad...");
			return null;
		}
	}

	/**
	 * Arma la regla para la lectura del xml.
	 * 
	 * @return Digester previamente inicializado.
	 */
	private Digester armarRegla(){
			Digester digester = new Digester();

			// Validate the XML if we had a DTD...
			digester.setValidating(false); // NOT
			// REQUIRED
	
			// Create a simple Java object for each XML
			// element I want to deal with ...
			digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");
			digester.addSetProperties("entity");
	
			// Create a Java object for each tabla.
			digester.addObjectCreate("entity/tabla", "com.lorvavik.framework.xmlreader.XMLEntity");
			digester.addSetProperties("entity/tabla");
			// Each tabla element becomes a direct child of the root XMLEntity, in document order.
			digester.addSetNext("entity/tabla", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");		
	
			return digester;
	}


}
