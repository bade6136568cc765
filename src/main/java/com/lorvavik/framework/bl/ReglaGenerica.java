/*
 * Routes each vetoable property change to one inherited check, chosen by the property name read as
 * an integer code, with the propagation id's text as the field label.
 */
package com.lorvavik.framework.bl;

import com.lorvavik.framework.persistence.IPersistente;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public class ReglaGenerica extends ReglasNegocio {
	
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {

		// el nombre de la propiedad es el codigo de la validacion a aplicar
		int metodo = new Integer(evt.getPropertyName()).intValue();	
		

		// Stays empty unless a propagation id is set.
		String mensaje="";
		if (evt.getPropagationId()!=null){
			mensaje=evt.getPropagationId().toString();
		}
		
		// Codes matching no case pass without a veto; CODIGO_EXISTENTE uses the source object's
		// class instead of the label.
		switch (metodo) {
			case IPersistente.CODIGO_EXISTENTE:
				validarCodigo(evt,evt.getSource().getClass());
				break;
			case IPersistente.EMPTY_STRING:
				validarNoVacio(evt,mensaje);
				break;
			case IPersistente.PORCENTUAL:
				validarPorcentaje(evt,mensaje);
				break;
			case IPersistente.MAYOR_A_CERO:
				validarMayorACero(evt,mensaje);
				break;
			case IPersistente.NO_NULL:
				validarNoNull(evt,mensaje);
				break;
			case IPersistente.MAYOR_O_IGUAL_CERO:
				validarMayorOIgualACero(evt,mensaje);
			}
	}

}
