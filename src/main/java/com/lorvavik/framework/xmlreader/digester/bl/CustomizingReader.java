/*
 * Loads a customizing XML resource into a tree of XMLEntity objects using Commons Digester.
 * execute takes the resource path from the servlet context parameter PathCustomizing and parses it
 * with the rules from armarRegla. Nested entity/objetoNeg/tipo/restriccion/concepto elements
 * become child objects, each attached to its parent through addHijo.
 */
package com.lorvavik.framework.xmlreader.digester.bl;

import com.lorvavik.framework.xmlreader.XMLEntity;

import javax.servlet.ServletConfig;

import org.apache.commons.digester.Digester;

public class CustomizingReader {
	
	public CustomizingReader(){
		
	}

	/**
	 * Any failure returns null after a console message: a missing parameter, a missing resource or
	 * a parse error.
	 */
	public XMLEntity execute( ServletConfig aConf ) {
		Digester d = armarRegla();
		try {
			String path = aConf.getServletContext().getInitParameter("PathCustomizing");
			return (XMLEntity)d.parse( aConf.getServletContext().getResourceAsStream( path ) );
		}
		catch( Exception e ) {
			System.out.println("No hay archivo de customizing ...");
			return null;
		}
	}
	
	/**
	 * Each level creates its object, copies the element's XML attributes into same-named bean
	 * properties, and then links the object to its parent.
	 */
	private Digester armarRegla(  ) {
		Digester digester = new Digester();
		// No DTD or schema validation is done.
		digester.setValidating(false);
		
		digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity");
		
		digester.addObjectCreate("entity/objetoNeg", "com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/objetoNeg");
		digester.addSetNext("entity/objetoNeg", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");
		
		digester.addObjectCreate("entity/objetoNeg/tipo", "com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/objetoNeg/tipo");
		digester.addSetNext("entity/objetoNeg/tipo", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");		
		
		// Restrictions and their concepts use more specific XMLEntity types than the upper levels.
		digester.addObjectCreate("entity/objetoNeg/tipo/restriccion", "com.lorvavik.framework.xmlreader.XMLEntityCustomRest");
		digester.addSetProperties("entity/objetoNeg/tipo/restriccion");
		digester.addSetNext("entity/objetoNeg/tipo/restriccion", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntityCustomRest");
 
		digester.addObjectCreate("entity/objetoNeg/tipo/restriccion/concepto", "com.lorvavik.framework.xmlreader.XMLEntityCustomRestConc");
		digester.addSetProperties("entity/objetoNeg/tipo/restriccion/concepto");
		digester.addSetNext("entity/objetoNeg/tipo/restriccion/concepto", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntityCustomRestConc");
		return digester; 		
	}
}
