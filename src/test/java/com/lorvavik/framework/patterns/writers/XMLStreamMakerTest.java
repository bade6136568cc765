/*
 * Checks the XML writer: rows of a table written between the start and end tags with their text
 * escaped, an exception written as an error element, and nothing written when the stream is null.
 */
package com.lorvavik.framework.patterns.writers;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class XMLStreamMakerTest {

	@Test
	public void escribeLasFilasDeUnaTabla() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLStreamMaker writer = new XMLStreamMaker();
		writer.setStream(out);
		writer.addTabla("TUsu");
		writer.addFila();
		writer.addColumna("codigo", "ana");
		// Integer and Long values both print as plain digits.
		writer.addColumna("oid", new Integer(7));
		writer.addFila();
		// The special characters come out as the entities &amp;, &lt; and &gt;.
		writer.addColumna("codigo", "b&<c>");
		writer.addColumna("oid", new Long(8));
		// Rows are collected first; the start tag, the rows and the end tag are then written in
		// that order.
		writer.writeStartTag();
		writer.write();
		writer.writeEndTag();

		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta><tabla nombre=\"TUsu\">"
			+ "<fila><codigo>ana</codigo><oid>7</oid></fila>"
			+ "<fila><codigo>b&amp;&lt;c&gt;</codigo><oid>8</oid></fila></tabla></respuesta>",
			out.toString("UTF-8"));
	}

	@Test
	public void unaExcepcionVaComoErrorYSinStreamNoSeEscribe() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLStreamMaker writer = new XMLStreamMaker();
		writer.setStream(out);
		writer.writeStartTagException("Operacion no definida: x");
		writer.writeEndTag();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta><error>Operacion no definida: x</error></respuesta>",
			out.toString("UTF-8"));

		// The cast picks the ServletResponse overload; with no stream the warning writes nothing
		// and the stream stays null.
		writer.setStream((javax.servlet.ServletResponse)null);
		writer.writeStartTagWarning("aviso");
		assertEquals(null, writer.getStream());
	}
}
