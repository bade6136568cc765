/*
 * Runs operations through FrontApp inside the test process with an AppRequest, checking the
 * logged-in user, that the connection it used is returned, and that an unknown operation comes
 * back as error text instead of an exception.
 */
package com.lorvavik.framework.request.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.EjemploServer;

import org.junit.Test;

public class FrontAppTest {

	@Test
	public void corraUnaOperacionEnElMismoProceso() throws Exception {
		EjemploServer.iniciar();
		// The count is taken first, as other tests may still hold connections.
		int enUso = ((Aplicacion)Aplicacion.getAplicacion()).getNbrCheckedOut();
		AppRequest req = new AppRequest();
		req.setOperation("TraerTextoEncriptado");
		req.putParameter("certificado", "b2lkVXN1XzFfb2lkRW1wXzE=");
		req.putParameter("sesionID", "601");
		req.putParameter("texto", "hola");
		FrontApp front = new FrontApp();

		Result result = front.execute(req);

		assertEquals("", result.getError());
		assertEquals("Ana Perez", front.getSesion().getLogin().getUsuario().getApeNom());
		// Equal counts show execute returned the connection it took.
		assertEquals(enUso, ((Aplicacion)Aplicacion.getAplicacion()).getNbrCheckedOut());

		req.setOperation("Nada");
		result = front.execute(req);
		assertTrue(result.getError(), result.getError().startsWith(
			"com.lorvavik.framework.util.ExceptionValidacion: Operacion no definida: Nada"));
	}
}
