package com.lorvavik.framework.bl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public class ReglaGenerica extends ReglasNegocio {
	
	/**
	 * The property name must be a numeric validation code or NumberFormatException escapes;
	 * unlisted codes accept the change.
	 */
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {

		// el nombre de la propiedad es el codigo de la validacion a aplicar
		int metodo = new Integer(evt.getPropertyName()).intValue();	
		

		String mensaje="";
		// When set, the propagation id carries the field name used in the message.
		if (evt.getPropagationId()!=null){
			mensaje=evt.getPropagationId().toString();
		}
		
		switch (metodo) {
			case 103:
				validarCodigo(evt,evt.getSource().getClass());
				break;
			case 102:
				validarNoVacio(evt,mensaje);
				break;
			case 107:
				validarPorcentaje(evt,mensaje);
				break;
			case 101:
				validarMayorACero(evt,mensaje);
				break;
			case 100:
				validarNoNull(evt,mensaje);
				break;
			case 106:
				validarMayorOIgualACero(evt,mensaje);
			}
	}

}
