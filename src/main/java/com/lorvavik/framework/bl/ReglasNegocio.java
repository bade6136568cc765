/*
 * Holds reusable field checks that reject a property change by throwing PropertyVetoException; its
 * own vetoableChange accepts everything, and subclasses such as ReglaGenerica choose which check
 * runs. Each veto message comes from getErrorMessaje, which fetches the application's error text
 * for the check's code and splices the field name into it. The code-uniqueness checks need the
 * session set first, through the constructor or setSesion, because they ask it for an object
 * server and query it by code. Equality depends only on the runtime class.
 */
package com.lorvavik.framework.bl;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.patterns.clasificadores.IMetaClass;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public class ReglasNegocio 
										implements VetoableChangeListener{
	/**
	 * Read only by the code-uniqueness checks, so it must be set before they run.
	 */
	protected ISesion sesion;
	public ReglasNegocio(ISesion aSes) {
		sesion=aSes;
	}
	/**
	 * Leaves sesion null; setSesion has to follow before any code check.
	 */
	public ReglasNegocio() {
	}
	/**
	 * @return com.lorvavik.framework.request.ISesion
	 */
	public ISesion getSesion() {
		return sesion;
	}
	/**
	 * @param aSes com.lorvavik.framework.request.ISesion
	 */
	public void setSesion(ISesion aSes) {
		sesion=aSes;
	}
	/**
	 * Arma el mensaje de error reemplazando la marca XXX por el campo
	 */
	protected String getErrorMessaje(int aNumber, Object aCampo) throws PropertyVetoException{
	    // Only the first XXX is replaced, with a space on each side: text Campo XXX vacio with
	    // field precio gives Campo  precio  vacio.
	    try {
	        String error=Aplicacion.getAplicacion().getError(aNumber+"");
	        int indice=error.indexOf("XXX");
	        return error.substring(0,indice)+" "+aCampo+" "+error.substring(indice+3,error.length());
	    } catch (ExceptionDS e){
	        // The lookup's message becomes the veto message, with no source event.
	        throw new PropertyVetoException(e.getMessage(),null);
	    }

    }
	protected void validarNoVacio(PropertyChangeEvent aEvent, String aCampo) throws PropertyVetoException{
		String valor=(String)aEvent.getNewValue();
		// Whitespace-only values count as empty.
		if (valor.trim().equalsIgnoreCase("")){
			throw new PropertyVetoException(getErrorMessaje(IPersistente.EMPTY_STRING, aCampo),aEvent);

		}
	}
	protected void validarPorcentaje(PropertyChangeEvent aEvent, String aCampo) throws PropertyVetoException{
		Object numero=aEvent.getNewValue();
		// Integer values are tested directly and every other value is read as a Double; bounds are
		// inclusive, so 0 and 100 pass and 100.5 is vetoed.
		if (numero instanceof Integer){
			if (((Integer)numero).intValue()<0||((Integer)numero).intValue()>100){
				throw new PropertyVetoException(getErrorMessaje(IPersistente.PORCENTUAL, aCampo),aEvent);
			}
		}else{
			if (((Double)numero).doubleValue()<0||((Double)numero).doubleValue()>100){
				throw new PropertyVetoException(getErrorMessaje(IPersistente.PORCENTUAL, aCampo),aEvent);
			}
		}
	}
	protected void validarMayorACero(PropertyChangeEvent aEvent, String aCampo) throws PropertyVetoException{
		Object numero=aEvent.getNewValue();
		if (numero instanceof Number){
			// Non-Number values, null included, pass; the negated test also vetoes NaN, since NaN
			// > 0 is false.
			if ( !(((Number)numero).doubleValue() >0) ){
				throw new PropertyVetoException(getErrorMessaje(IPersistente.MAYOR_A_CERO, aCampo),aEvent);
			}
		}
	}
	protected void validarMayorOIgualACero(PropertyChangeEvent aEvent, String aCampo) throws PropertyVetoException{
		Object numero=aEvent.getNewValue();
		if (numero instanceof Number){
			// NaN is vetoed and -0.0 passes, because -0.0 >= 0 is true.
			if ( !(((Number)numero).doubleValue() >=0) ){
				throw new PropertyVetoException(getErrorMessaje(IPersistente.MAYOR_O_IGUAL_CERO, aCampo),aEvent);
			}
		}
	}
	protected  void validarCodigo(PropertyChangeEvent evt, Class aClass) throws PropertyVetoException{
		String codigo=(String)evt.getNewValue();
	    // A blank code is vetoed with the emptiness message before any lookup.
	    validarNoVacio(evt, "codigo");
	    try {
	        IObjectServer os=sesion.getObjectServer(aClass);
	        Object existente=os.getObjectByCodigo(codigo);
	        // Any stored object with this code vetoes the value, so the check is for codes that
	        // must not exist yet.
	        if (existente!=null){
		        throw new PropertyVetoException(getErrorMessaje(IPersistente.CODIGO_EXISTENTE, "'"+codigo+"'"),evt);
	        }
	    } catch (ExceptionDS e){
	        // Lookup failures become a veto naming the class and the error; the veto thrown above
	        // is not an ExceptionDS and passes through unchanged.
	        throw new PropertyVetoException(getErrorMessaje(IPersistente.ERROR_EN_VALIDACION, aClass.getName()+e.toString()),evt);
	    }
	    
	}
	protected  void validarCodigoMC(PropertyChangeEvent evt, String aNickName, IMetaClass aMeta) throws PropertyVetoException{
		String codigo=(String)evt.getNewValue();
	    validarNoVacio(evt, "codigo");
	    try {
	        // Same check as validarCodigo, with the server chosen by nickname and meta-class.
	        IObjectServer os=sesion.getObjectServer(aNickName, aMeta);
	        Object existente=os.getObjectByCodigo(codigo);
	        if (existente!=null){
		        throw new PropertyVetoException(getErrorMessaje(IPersistente.CODIGO_EXISTENTE, "'"+codigo+"'"),evt);
	        }
	    } catch (ExceptionDS e){
	        throw new PropertyVetoException(getErrorMessaje(IPersistente.ERROR_EN_VALIDACION, aNickName+(e.toString())),evt);
	    }
	    
	}

	protected  void validarNoNull(PropertyChangeEvent evt, Object aProp) throws PropertyVetoException{
		// The message gets this rule's class name appended.
		if ( evt.getNewValue() == null )
			{throw new PropertyVetoException(getErrorMessaje(IPersistente.NO_NULL, aProp)+" Clase "+getClass().getName(),evt);}
	}
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
	}

	/**
	 * Dos reglas son iguales si son de la misma clase
	 */
	public boolean equals(Object obj) {
		// Any two instances of one rule class are equal, whatever their sessions.
		return obj != null && this.getClass().equals(obj.getClass());
	}

	public int hashCode() {
		// Matches equals, so same-class rules share a hash slot.
		return getClass().hashCode();
	}
}
