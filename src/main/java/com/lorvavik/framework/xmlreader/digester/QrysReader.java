package com.lorvavik.framework.xmlreader.digester;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.xmlreader.digester.bl.QueryHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.digester.Digester;

/**
 * Loads and caches the QueryHolder XML that belongs to a class or dotted name.
 */
public class QrysReader {

	/**
	 * Path de los archivos de persistencia.
	 */
	private String path;

	/**
	 * Digester que lee los queries.
	 */
	private static Digester digester;

	/**
	 * Cache de QueryHolder leidos, por path.
	 */
	private static Map holders = Collections.synchronizedMap(new HashMap(500));
	
	/**
	 * Constructor de la clase <code>QrysReader</code>
	 * 
	 * @param aObj Clase para la cual se leera el query.
	 */
	public QrysReader(Object aObj) {
		// A String is taken as a dotted name, and anything else contributes its runtime class
		// name. A null aObj throws NullPointerException.
		if (aObj instanceof String )
			path = (String)aObj;
		else 
			path = aObj.getClass().getName();
		// The digester and its rules are static and built only by the first instance, which the
		// others wait for.
		synchronized (QrysReader.class) {
			definirDigester();
		}
	}

	/**
	 * MAin method
	 * @return Objeto leido del query.
	 * @throws ExceptionDS Fallo la lectura.
	 */
	public QueryHolder execute() throws ExceptionDS {
		// define path, leaving the dotted name for a later call
		String path = this.path.replace('.', '/') + ".xml";

		// Example: "com.a.Foo" becomes "com/a/Foo.xml". The static cache is keyed by this path and
		// shared by every instance, so a hit returns the same QueryHolder object.
		QueryHolder holder = (QueryHolder)holders.get(path);
		if (holder != null )
			return holder;		
		
		// Parse the query holder
		InputStream in = null;
		try {
			
			// A path starting with "lib/" loses that prefix and is read from the context class
			// loader. For example, "lib/Foo.xml" is read as "Foo.xml".
			if (path.startsWith("lib/")){
				StringBuffer relativePath = new StringBuffer(path);
				relativePath.replace(0,4,""); 
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				in = cl.getResourceAsStream(relativePath.toString());
			}
			else {
				// Any other path is read from the web application under "/WEB-INF/src/", for
				// example "/WEB-INF/src/com/a/Foo.xml".
				ServletContext cx = Aplicacion.getAplicacion().getContext().getServletContext();
				in = cx.getResourceAsStream("/WEB-INF/src/" + path);
			}
			
			// One parse at a time, as the static digester keeps its stack between calls.
			synchronized (QrysReader.class) {
				holder = (QueryHolder)digester.parse(in);
			}
			// Only successful parses are cached, so a failed path is tried again on the next call.
			holders.put(path,holder);
			return holder;
		} catch (IOException e) {
			// An IOException reports the path as a validation error. Every other failure becomes
			// an ExceptionDS.
			throw new ExceptionValidacion(null, "No se encontro el XML: " + path);
		} catch (Exception e) {
			throw new ExceptionDS(null, e.toString());
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}

	private void definirDigester() {
		if (digester != null)
			return;
		digester = new Digester();

		// Validate the XML if we had a DTD...
		digester.setValidating(false); // NOT
		// REQUIRED

		// Create a simple Java object for each XML
		// element I want to deal with ...
		digester.addObjectCreate(
			"entity", QueryHolder.class);
		digester.addSetProperties("entity");

		// Create a Java object for each query and its params.
		digester.addObjectCreate(
			"entity/insert",
			"com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/insert/query");
		// Insert, update and delete each take a single XMLEntity through a setter. Their params
		// are XMLCampo children.
		digester.addSetNext(
			"entity/insert",
			"setInsert",
			"com.lorvavik.framework.xmlreader.XMLEntity");

		digester.addObjectCreate(
			"entity/insert/param",
			"com.lorvavik.framework.xmlreader.XMLCampo");
		digester.addSetProperties("entity/insert/param");
		digester.addSetNext(
			"entity/insert/param",
			"addHijo",
			"com.lorvavik.framework.xmlreader.XMLEntity");
			
		digester.addObjectCreate(
			"entity/update",
			"com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/update/query");
		digester.addSetNext(
			"entity/update",
			"setUpdate",
			"com.lorvavik.framework.xmlreader.XMLEntity");
			
		digester.addObjectCreate(
			"entity/update/param",
			"com.lorvavik.framework.xmlreader.XMLCampo");
		digester.addSetProperties("entity/update/param");
		digester.addSetNext(
			"entity/update/param",
			"addHijo",
			"com.lorvavik.framework.xmlreader.XMLEntity");		

		digester.addObjectCreate(
			"entity/delete",
			"com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/delete/query");
		digester.addSetNext(
			"entity/delete",
			"setDelete",
			"com.lorvavik.framework.xmlreader.XMLEntity");
			
		digester.addObjectCreate(
			"entity/delete/param",
			"com.lorvavik.framework.xmlreader.XMLCampo");
		digester.addSetProperties("entity/delete/param");
		digester.addSetNext(
			"entity/delete/param",
			"addHijo",
			"com.lorvavik.framework.xmlreader.XMLEntity");

		digester.addObjectCreate(
			"entity/select",
			"com.lorvavik.framework.xmlreader.XMLEntity");
		digester.addSetProperties("entity/select/query");
		// Select uses addSelect, so one file may hold several selects. Their params are
		// XMLSelectParam.
		digester.addSetNext(
			"entity/select",
			"addSelect",
			"com.lorvavik.framework.xmlreader.XMLEntity");

		digester.addObjectCreate(
			"entity/select/param",
			"com.lorvavik.framework.xmlreader.digester.bl.XMLSelectParam");
		digester.addSetProperties("entity/select/param");
		digester.addSetNext(
			"entity/select/param",
			"addHijo",
			"com.lorvavik.framework.xmlreader.digester.bl.XMLSelectParam");
	}

}
