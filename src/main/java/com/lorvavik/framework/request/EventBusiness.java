/*
 * Holds the settings of one operation as read from the operations file: class name, error views,
 * writer tag and a set of boolean flags, plus a map of result entities keyed by result code.
 * getNextView turns the integer code that an operation returns into the view name stored as that
 * result's value. getXMLWriter resolves the writer tag through the application's system parameters
 * to obtain the writer class name.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.xmlreader.XMLEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Una operacion del archivo de operaciones: sus atributos son las propiedades de este bean, sus
 * hijos los datasets y sus results la vista que sigue a cada codigo de resultado.
 */
public class EventBusiness extends XMLEntity implements IEventBusiness {
	private String operationClassName;
	private String nextViewExceptionDS;
	private String nextViewExceptionValidacion;
	private String writerTag;
	private boolean createNewSesion;
	private boolean invalidate;
	private boolean usaJMS;
	private boolean executeGarbageCollection;
	private boolean logOperation;
	private boolean readOnly;
	private boolean forward;
	/**
	 * Keyed by each result's name, so if two results share a code only the last one added remains.
	 */
	private Map results = new HashMap();

	/**
	 * El name de cada result es el codigo y su value la vista.
	 */
	public void addResult(XMLEntity aResult) {
		results.put(aResult.getName(), aResult);
	}

	public String getNextView(int aAction) throws ExceptionDS {
		// The int code is looked up as its decimal text; for example, action 1 matches a result
		// whose name is "1".
		XMLEntity result = (XMLEntity)results.get(String.valueOf(aAction));
		// A missing code raises ExceptionValidacion, a subclass of ExceptionDS that fits the
		// throws clause. Its message names the operation and the code.
		if (result == null)
			throw new ExceptionValidacion(null, "La operacion " + getName()
				+ " no define vista para el resultado: " + aAction);
		return result.getValue();
	}

	/**
	 * El tag es un parametro del sistema cuyo valor es la clase del writer.
	 */
	public String getXMLWriter() throws ExceptionDS {
		// Only the tag is stored here, and each call asks the application singleton for the
		// parameter's current value.
		return Aplicacion.getAplicacion().getSystemParameter(writerTag);
	}

	public void setXMLWriter(String aWriterTag) {
		writerTag = aWriterTag;
	}

	public String getOperationClassName() {
		return operationClassName;
	}

	public void setOperationClassName(String aClassName) {
		operationClassName = aClassName;
	}

	public String getNextViewExceptionDS() {
		return nextViewExceptionDS;
	}

	public void setNextViewExceptionDS(String aView) {
		nextViewExceptionDS = aView;
	}

	public String getNextViewExceptionValidacion() {
		return nextViewExceptionValidacion;
	}

	public void setNextViewExceptionValidacion(String aView) {
		nextViewExceptionValidacion = aView;
	}

	public boolean getCreateNewSesion() {
		return createNewSesion;
	}

	public void setCreateNewSesion(boolean aValue) {
		createNewSesion = aValue;
	}

	public boolean getInvalidate() {
		return invalidate;
	}

	public void setInvalidate(boolean aValue) {
		invalidate = aValue;
	}

	public boolean getUsaJMS() {
		return usaJMS;
	}

	public void setUsaJMS(boolean aValue) {
		usaJMS = aValue;
	}

	public boolean getExecuteGarbageCollection() {
		return executeGarbageCollection;
	}

	public void setExecuteGarbageCollection(boolean aValue) {
		executeGarbageCollection = aValue;
	}

	public boolean getLogOperation() {
		return logOperation;
	}

	public void setLogOperation(boolean aValue) {
		logOperation = aValue;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean aValue) {
		readOnly = aValue;
	}

	public boolean haceForward() {
		return forward;
	}

	public void setForward(boolean aValue) {
		forward = aValue;
	}
}
