package com.lorvavik.framework.parametros.bl.reglas;

import com.lorvavik.framework.bl.ReglasNegocio;
import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.request.ISesion;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public class RGParametro extends ReglasNegocio implements VetoableChangeListener {

  public RGParametro(ISesion aSes) {
	super(aSes);

  }

  public RGParametro() {

  }

  public void vetoableChange(PropertyChangeEvent evt)
                             throws PropertyVetoException {
     // The property name carries a numeric rule code, EMPTY_STRING from setDescripcion and
     // CODIGO_EXISTENTE from setCodigo. A non-numeric name throws NumberFormatException.
     int metodo = new Integer(evt.getPropertyName()).intValue();
     Parametro obj = (Parametro)evt.getSource();
     // Any other code, such as the NO_VALIDAR used by the value setters, passes without a check.
     switch (metodo) {
      case Parametro.EMPTY_STRING : validarNoVacio(evt, "descripcion");
			        break;
      case Parametro.CODIGO_EXISTENTE: validarCodigo(evt,obj.getClass());break;
     }
  }
}
