/*
 * Drives the HTTP front servlet through the example server and checks the HTML views it renders. A
 * shared cookie manager lets successive requests keep one HTTP session. The first test shows that
 * an operation's result tables reach the view and that a missing parameter produces the
 * system-error page. The second shows that without a logged-in session the servlet asks the user
 * to log in again, that the event opening the session renews the HTTP session id, and that an
 * unknown operation is reported in the view.
 */
package com.lorvavik.framework.request.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavik.framework.EjemploServer;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Test;

public class FrontServletTest {

	@Test
	public void laSesionHttpSeCreaYLasTablasVanALaVista() throws Exception {
		EjemploServer.iniciar();
		// A fresh default CookieManager stores the session cookie and sends it back, so the three
		// requests below share one HTTP session.
		CookieHandler.setDefault(new CookieManager());
		String vista = EjemploServer.get("/front?op=VerTexto&texto=hola");
		assertTrue(vista, vista.contains("<h2>TEncriptado</h2>") && vista.contains("<td>texto_enc: aG9sYQ==</td>"));

		vista = EjemploServer.get("/front?op=VerPool");
		assertTrue(vista, vista.contains("<h2>TWork</h2>"));

		// The same operation without texto fails, and the error page quotes the null parameter by
		// name.
		vista = EjemploServer.get("/front?op=VerTexto");
		assertTrue(vista, vista.contains("<h2>Error del sistema</h2>") && vista.contains("\"texto\" is null"));
	}

	@Test
	public void sinSesionSePideLogearseDeNuevo() throws Exception {
		EjemploServer.iniciar();
		CookieManager cookies = new CookieManager();
		CookieHandler.setDefault(cookies);
		// The new cookie manager holds no session cookie, so VerPool finds no logged session and
		// gets the session-expired notice.
		String vista = EjemploServer.get("/front?op=VerPool");
		assertTrue(vista, vista.contains("<h2>Atencion</h2>")
			&& vista.contains("El tiempo de sesion se acabo. Por favor logeese de nuevo"));

		// El evento que crea la sesion renueva el id de la sesion HTTP que existia antes.
		String idAntes = cookies.getCookieStore().getCookies().get(0).getValue();
		vista = EjemploServer.get("/front?op=VerTexto&texto=hola");
		assertFalse(idAntes.equals(cookies.getCookieStore().getCookies().get(0).getValue()));
		assertTrue(EjemploServer.get("/front?op=VerPool").contains("<h2>TWork</h2>"));

		// An unknown op still renders a page, with the operation name in the error paragraph.
		vista = EjemploServer.get("/front?op=Nada");
		assertTrue(vista, vista.contains("<p class=\"error\">Operacion no definida: Nada</p>"));
	}
}
