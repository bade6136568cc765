package com.lorvavik.framework.xmlreader;

import com.lorvavik.framework.xmlreader.digester.bl.IName;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nodo generico leido de un XML: sus atributos name, descripcion y value, y sus hijos por nombre,
 * en el orden en que se leyeron.
 */
public class XMLEntity implements IName {
	private String name;
	private String descripcion;
	private String value;
	protected String custom;
	private Map hijos = new LinkedHashMap();

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String aDescripcion) {
		descripcion = aDescripcion;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String aValue) {
		value = aValue;
	}

	/**
	 * Un hijo con el mismo nombre que otro lo reemplaza.
	 */
	public void addHijo(IName aHijo) {
		hijos.put(aHijo.getName(), aHijo);
	}

	public Object getHijo(String aName) {
		return hijos.get(aName);
	}

	public Collection getHijos() {
		return hijos.values();
	}

	public Map getHijosMap() {
		return hijos;
	}
}
