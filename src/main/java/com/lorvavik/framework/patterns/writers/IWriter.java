package com.lorvavik.framework.patterns.writers;

import com.lorvavik.framework.util.ExceptionDS;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Tablas de resultado de una operacion: se escriben en un stream o se dejan en el request para una
 * vista.
 */
public interface IWriter {

	public void setStream(OutputStream aStream);

	/**
	 * Toma el stream de la respuesta; una respuesta null deja el writer sin stream.
	 */
	public void setStream(ServletResponse aResponse) throws IOException;

	public OutputStream getStream();

	/**
	 * Las filas y columnas que siguen van a esta tabla.
	 */
	public void addTabla(String aNombre);

	public void addFila();

	public void addColumna(String aNombre, Object aValor);

	public void write() throws ExceptionDS;

	/**
	 * Cada tabla queda como atributo del request bajo su nombre, como una lista de filas (Map de
	 * columna a valor).
	 */
	public void putTablas(HttpServletRequest aReq);

	public void writeStartTag() throws IOException;

	public void writeEndTag() throws IOException;

	public void writeStartTagException(String aMensaje) throws IOException;

	public void writeStartTagWarning(String aMensaje) throws IOException;
}
