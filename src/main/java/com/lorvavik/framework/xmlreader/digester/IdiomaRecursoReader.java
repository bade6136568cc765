package com.lorvavik.framework.xmlreader.digester;

import com.lorvavik.framework.xmlreader.XMLEntity;

import javax.servlet.ServletConfig;

import org.apache.commons.digester.Digester;

/**
 * <b>Titulo: </b>IdiomaRecursoReader<br>
 * <b>Descripción: </b>Lee las definiciones del XML del arhivo idiomaRecurso<br>
 */

public class IdiomaRecursoReader {

	/**
	 * Metodo principal
	 * Lee el archivo indicado por el parametro PathIdiomaRecurso
	 * y lo convierte en un objeto Java
	 * 
	 * @return	Objeto XMLEntity con los recursos por idioma,
	 *			o null si no se pudo leer el archivo.
	 */
	public XMLEntity execute(ServletConfig aConf){

		// A new Digester is built on every call, so no parse state is shared between calls.
		Digester digester = armarRegla();
		try {
			// Get the path 
			String path = aConf.getServletContext().getInitParameter("PathIdiomaRecurso");
			return (XMLEntity)digester.parse(aConf.getServletContext().getResourceAsStream(path));

		} catch (Exception e) {
			// Any failure, including a missing PathIdiomaRecurso parameter or file, only prints a
			// message and yields null. Callers must handle null.
			System.out.println("No hay archivo de idioma recursos ...");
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
	
			// Create a Java object for each resource.
			digester.addObjectCreate("entity/resource", "com.lorvavik.framework.xmlreader.XMLEntity");
			digester.addSetProperties("entity/resource");
			// This builds a three-level tree: resource, then language under it, then label under
			// each language, all as XMLEntity.
			digester.addSetNext("entity/resource", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");		
	
			// Create a Java object for each element 
			digester.addObjectCreate("entity/resource/language", "com.lorvavik.framework.xmlreader.XMLEntity");
			digester.addSetProperties("entity/resource/language");
			digester.addSetNext("entity/resource/language", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");		
	
			// Create a Java object for each element 
			digester.addObjectCreate("entity/resource/language/label", "com.lorvavik.framework.xmlreader.XMLEntity");
			digester.addSetProperties("entity/resource/language/label");
			// Labels attach to the enclosing language, not to the resource, because addHijo
			// targets the object below it on the digester stack.
			digester.addSetNext("entity/resource/language/label", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");		
	
			return digester;
	}


}
