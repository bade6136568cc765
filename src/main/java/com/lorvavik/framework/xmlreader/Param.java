package com.lorvavik.framework.xmlreader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Definicion de un parametro: sus titulos, las clases que pueden leerlo, los forms donde se
 * muestra y sus comportamientos por valor.
 */
public class Param extends XMLEntity {
	private String nickName;
	private List titulos = new ArrayList();
	private List restricciones = new ArrayList();
	private Map forms = new HashMap();
	private Map comportamientos = new HashMap();

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String aNickName) {
		nickName = aNickName;
	}

	public void addTitulo(XMLEntity aTitulo) {
		titulos.add(aTitulo);
	}

	public void addRestriccion(XMLEntity aRestriccion) {
		restricciones.add(aRestriccion);
	}

	public void addForm(XMLEntity aForm) {
		forms.put(aForm.getName(), aForm);
	}

	public void addComportamiento(XMLEntity aComportamiento) {
		comportamientos.put(aComportamiento.getName(), aComportamiento);
	}

	public Map getForms() {
		return forms;
	}

	public Map getComportamientos() {
		return comportamientos;
	}

	/**
	 * Sin restricciones todas las clases pueden leerlo; con restricciones solo las nombradas.
	 */
	public boolean isAllowed(String aInvoker) {
		if (restricciones.isEmpty())
			return true;
		for (Iterator it = restricciones.iterator(); it.hasNext(); ) {
			XMLEntity restriccion = (XMLEntity)it.next();
			if (restriccion.getName().equals(aInvoker))
				return true;
		}
		return false;
	}

	/**
	 * Titulos y subtitulos como texto, por ejemplo "Correo / Servidor, Seguridad".
	 */
	public String getArbolTitulos() {
		StringBuffer arbol = new StringBuffer();
		for (Iterator it = titulos.iterator(); it.hasNext(); ) {
			XMLEntity titulo = (XMLEntity)it.next();
			arbol.append(titulo.getDescripcion());
			for (Iterator itSub = titulo.getHijos().iterator(); itSub.hasNext(); ) {
				arbol.append(" / ").append(((XMLEntity)itSub.next()).getDescripcion());
			}
			if (it.hasNext())
				arbol.append(", ");
		}
		return arbol.toString();
	}
}
