/*
 * Checks that XMLHandler.execute turns the XML text of a StreamMessage, which it reads through
 * readObject, into a MapDS of parameters. The message is a dynamic proxy that returns the XML for
 * readObject and null for every other method.
 */
package com.lorvavik.framework.xmlreader;

import static org.junit.Assert.assertEquals;

import com.lorvavik.framework.util.MapDS;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.StreamMessage;

import org.junit.Test;

public class XMLHandlerTest {

	@Test
	public void leeLosParametrosDelTextoDelMensaje() throws Exception {
		// The text has whitespace between elements and an &amp; entity; the parameters should be
		// op, texto and sesionID only.
		final String texto = "<pedido><op>TraerTextoEncriptado</op> <texto>a &amp; b</texto><sesionID>42</sesionID></pedido>";
		StreamMessage mensaje = (StreamMessage)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {StreamMessage.class}, new InvocationHandler() {
				public Object invoke(Object aProxy, Method aMetodo, Object[] aArgs) {
					return aMetodo.getName().equals("readObject") ? texto : null;
				}
			});

		MapDS params = new XMLHandler().execute(mensaje);

		// Three entries: the root pedido and the whitespace add none.
		assertEquals(3, params.size());
		assertEquals("TraerTextoEncriptado", params.getString("op"));
		assertEquals("a & b", params.getString("texto"));
		// sesionID comes back as a Long parsed from its text.
		assertEquals(new Long(42), params.getLong("sesionID"));
	}
}
