/*
 * Exercises the XML front servlet, where a caller names its session with a numeric sesionID and
 * sends a certificado on the request that logs that session in. Each response is compared against
 * the XML document: tables appear as tabla/fila elements and failures as a single error element.
 * The tests reuse a logged session by id until CerrarSesion removes it from the application's
 * connected users. They also check that framework operations see the session logged in the same
 * request, how errors are reported, and that repeated failed logins do not stop a later valid one.
 * estaConectada checks membership among the connected users.
 */
package com.lorvavik.framework.request.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.request.ISesion;

import java.util.Base64;
import java.util.Iterator;

import org.junit.Test;

public class FrontServletXMLTest {
	/**
	 * Sent only on a session's first request; later requests with the same sesionID omit it.
	 */
	static final String CERTIFICADO = "b2lkVXN1XzFfb2lkRW1wXzE=";
	/**
	 * Every XML response, tables or error, starts with this declaration and the respuesta root.
	 */
	static final String INICIO = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta>";

	@Test
	public void elCertificadoAbreLaSesionQueSeReusaHastaInvalidarla() throws Exception {
		assertEquals(INICIO + "<tabla nombre=\"TEncriptado\"><fila><texto_enc>aG9sYQ==</texto_enc></fila></tabla></respuesta>",
			EjemploServer.get("/xml?op=TraerTextoEncriptado&texto=hola&certificado=" + CERTIFICADO + "&sesionID=501"));

		// No certificado here, so this works only because the previous request left session 501
		// logged in.
		String monitor = EjemploServer.get("/xml?op=MonitorearSesiones&sesionID=501");
		assertTrue(monitor, monitor.contains("<fila><sesion_id>501</sesion_id><usuario>Ana Perez</usuario></fila>"));
		assertTrue(estaConectada(501));

		EjemploServer.get("/xml?op=CerrarSesion&sesionID=501");
		assertTrue(!estaConectada(501));
		// With the only session closed, getNbrCheckedOut must report 0.
		assertEquals(0, ((Aplicacion)Aplicacion.getAplicacion()).getNbrCheckedOut());
	}

	@Test
	public void lasOperacionesDelFrameworkVenLaSesionQueSeLogea() throws Exception {
		String pool = EjemploServer.get("/xml?op=VerPoolStatements&certificado=" + CERTIFICADO + "&sesionID=502");
		// Usage count 1 shows that the user lookup ran once, for the login this same request
		// performed.
		assertTrue(pool, pool.contains("<sql>SELECT * FROM PUBLIC.jkUsuario WHERE oid_usu = ?</sql><uso>1</uso>"));

		String monitor = EjemploServer.get("/xml?op=MonitorearSesiones&certificado=" + CERTIFICADO + "&sesionID=503");
		assertTrue(monitor, monitor.contains("<tabla nombre=\"TSesionesDet\"><fila><object_server>class ejemplo."));
	}

	@Test
	public void losErroresVanEnElTagDeError() throws Exception {
		assertEquals(INICIO + "<error>Operacion no definida: Nada</error></respuesta>",
			EjemploServer.get("/xml?op=Nada&sesionID=504"));
		// TraerTextoEncriptado without texto fails, and the internal error is reported with a
		// generic message rather than its cause.
		assertEquals(INICIO + "<error>Se produjo un error interno. Consulte con el administrador del sistema.</error></respuesta>",
			EjemploServer.get("/xml?op=TraerTextoEncriptado&certificado=" + CERTIFICADO + "&sesionID=505"));
		// Closing an id that was never logged returns an empty body, not an XML document.
		assertEquals("", EjemploServer.get("/xml?op=CerrarSesion&sesionID=506"));
	}

	@Test
	public void unLogeoFallidoDevuelveSuConexion() throws Exception {
		String error = INICIO + "<error>Se produjo un error interno. Consulte con el administrador del sistema.</error></respuesta>";
		// Each certificado names a user oid from 91 to 97 and every one is rejected; session ids
		// 891 to 897 keep the attempts apart.
		for (int i = 91; i <= 97; i++) {
			String certificado = Base64.getEncoder().encodeToString(("oidUsu_" + i + "_oidEmp_1").getBytes("UTF-8"));
			assertEquals(error, EjemploServer.get("/xml?op=TraerTextoEncriptado&texto=x&certificado=" + certificado + "&sesionID=" + (800 + i)));
		}
		// A request with no certificado for a new session id fails the same way.
		assertEquals(error, EjemploServer.get("/xml?op=TraerTextoEncriptado&texto=x&sesionID=898"));
		// After eight failed logins a valid certificado still logs in and the operation answers.
		assertEquals(INICIO + "<tabla nombre=\"TEncriptado\"><fila><texto_enc>c2lndWU=</texto_enc></fila></tabla></respuesta>",
			EjemploServer.get("/xml?op=TraerTextoEncriptado&texto=sigue&certificado=" + CERTIFICADO + "&sesionID=899"));
	}

	private boolean estaConectada(long aSesionID) {
		// Linear scan comparing the long value of each session's id with the one given.
		for (Iterator it = Aplicacion.getAplicacion().getConnectedUsers().iterator(); it.hasNext(); ) {
			if (((ISesion)it.next()).getSesionID().longValue() == aSesionID)
				return true;
		}
		return false;
	}
}
