package com.lorvavik.framework.xmlreader.digester;

import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.xmlreader.XMLEntity;

import javax.servlet.ServletConfig;

import org.apache.commons.digester.Digester;

/**
 * Builds the entity dependency tree: the root entity, its config nodes, and each config's
 * observers and validators.
 */
public class AsientoReader {
	
	/**
	 * Metodo principal
	 * Lee el archivo indicado por el parametro PathPersistence
	 * y lo convierte en un objeto Java
	 * 
	 * @return	Objeto XMLEntity que representa el arbol de 
	 *			dependencia de objetos y sus configuraciones
	 *			especiales.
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

		// Create a Java object for the config.
		digester.addObjectCreate("entity/config", "com.lorvavik.framework.xmlreader.ConfigEntity");
		digester.addSetProperties("entity/config");
		// Each config element is passed to the root XMLEntity through addHijo.
		digester.addSetNext("entity/config", "addHijo", "com.lorvavik.framework.xmlreader.ConfigEntity");

		digester.addObjectCreate("entity/config/observador", "com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/config/observador");
		// Observer elements are parsed as XMLEntity and handed to addObservador, which keeps only
		// their name attribute.
		digester.addSetNext("entity/config/observador", "addObservador", "com.lorvavik.framework.xmlreader.XMLEntity");			

		// Create a Java object for each validador.
		digester.addObjectCreate("entity/config/validador", "com.lorvavik.framework.xmlreader.XMLEntityValidador");
		digester.addSetProperties("entity/config/validador");
		// Validator elements go to addValidador. Their preSave property decides whether they run
		// before or after the children.
		digester.addSetNext("entity/config/validador", "addValidador", "com.lorvavik.framework.xmlreader.XMLEntityValidador");			
		
		try {
			// Get the path 
			String path = aConf.getServletContext().getInitParameter("PathPersistence");
			return (XMLEntity)digester.parse(aConf.getServletContext().getResourceAsStream(path));

		} catch (Exception e) {
			// Any failure, including a missing file or init parameter, is rethrown as ExceptionDS,
			// so this reader never returns null.
			throw new ExceptionDS(e, e.toString());
		}
	}
}
