/*
 * Collects result tables in memory and renders them as XML onto an optional output stream. Callers
 * must build data in order: addTabla, then addFila, then addColumna, because each step appends to
 * the table or row that the previous step created. write serializes every table in insertion
 * order, and writeStartTag and writeEndTag wrap that output in the respuesta element. putTablas
 * instead exposes the same lists of row maps as request attributes. All output goes through
 * escribir, which drops it when no stream is set.
 */
package com.lorvavik.framework.patterns.writers;

import com.lorvavik.framework.util.ExceptionDS;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Escribe las tablas como XML:
 * &lt;respuesta&gt;&lt;tabla nombre="T"&gt;&lt;fila&gt;&lt;col&gt;valor&lt;/col&gt;&lt;/fila&gt;&lt;/tabla&gt;&lt;/respuesta&gt;.
 * Un error o aviso va como &lt;error&gt; o &lt;warning&gt; al comienzo de la respuesta. Sin stream no
 * escribe nada.
 */
public class XMLStreamMaker implements IWriter {
	private OutputStream stream;
	/**
	 * Nombre de tabla a su lista de filas, en el orden en que se agregaron.
	 */
	private Map tablas = new LinkedHashMap();
	/**
	 * Table and row being filled. They stay null until the first addTabla and addFila, so calling
	 * addFila or addColumna before those throws NullPointerException.
	 */
	private List tablaActual;
	private Map filaActual;

	public void setStream(OutputStream aStream) {
		stream = aStream;
	}

	public void setStream(ServletResponse aResponse) throws IOException {
		stream = aResponse == null ? null : aResponse.getOutputStream();
	}

	public OutputStream getStream() {
		return stream;
	}

	public void addTabla(String aNombre) {
		// Reusing a table name replaces that table's rows, but because tablas is a LinkedHashMap
		// the table keeps its original position in the output.
		tablaActual = new ArrayList();
		tablas.put(aNombre, tablaActual);
	}

	public void addFila() {
		filaActual = new LinkedHashMap();
		tablaActual.add(filaActual);
	}

	public void addColumna(String aNombre, Object aValor) {
		// A repeated column name in the same row overwrites the earlier value and keeps its first
		// position.
		filaActual.put(aNombre, aValor);
	}

	public void write() throws ExceptionDS {
		// The body is built in memory and sent with a single escribir call. Any IOException from
		// that call is rethrown as ExceptionDS with the cause attached.
		StringBuffer xml = new StringBuffer();
		for (Iterator it = tablas.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry tabla = (Map.Entry)it.next();
			xml.append("<tabla nombre=\"").append(escapar(tabla.getKey())).append("\">");
			for (Iterator itFilas = ((List)tabla.getValue()).iterator(); itFilas.hasNext(); ) {
				xml.append("<fila>");
				Map fila = (Map)itFilas.next();
				for (Iterator itCol = fila.entrySet().iterator(); itCol.hasNext(); ) {
					Map.Entry col = (Map.Entry)itCol.next();
					// Column names become element names as they are; only the values pass through
					// escapar.
					xml.append("<").append(col.getKey()).append(">").append(escapar(col.getValue()))
						.append("</").append(col.getKey()).append(">");
				}
				xml.append("</fila>");
			}
			xml.append("</tabla>");
		}
		try {
			escribir(xml.toString());
		} catch (IOException e) {
			throw new ExceptionDS(e, e.toString());
		}
	}

	public void putTablas(HttpServletRequest aReq) {
		for (Iterator it = tablas.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry tabla = (Map.Entry)it.next();
			aReq.setAttribute((String)tabla.getKey(), tabla.getValue());
		}
	}

	public void writeStartTag() throws IOException {
		escribir("<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta>");
	}

	public void writeEndTag() throws IOException {
		escribir("</respuesta>");
	}

	/**
	 * Opens the response and puts the error right after the opening tag, so the caller still has
	 * to write the tables and call writeEndTag.
	 */
	public void writeStartTagException(String aMensaje) throws IOException {
		writeStartTag();
		escribir("<error>" + escapar(aMensaje) + "</error>");
	}

	public void writeStartTagWarning(String aMensaje) throws IOException {
		writeStartTag();
		escribir("<warning>" + escapar(aMensaje) + "</warning>");
	}

	private void escribir(String aTexto) throws IOException {
		// Text is encoded as UTF-8 to match the encoding that writeStartTag declares.
		if (stream != null)
			stream.write(aTexto.getBytes("UTF-8"));
	}

	/**
	 * Las fechas van como yyyy-MM-dd HH:mm:ss; todo valor se escapa para XML.
	 */
	private String escapar(Object aValor) {
		// Dates are formatted with the pattern yyyy-MM-dd HH:mm:ss in the JVM's default time zone
		// before escaping.
		if (aValor instanceof Date)
			aValor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)aValor);
		// String.valueOf turns null into the text null, so a null value is written instead of
		// failing. For example, the value a<b&c becomes a&lt;b&amp;c.
		String texto = String.valueOf(aValor);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
