/*
 * Integration tests against the example server: each test starts it with EjemploServer.iniciar and
 * works on the Aplicacion singleton. The tests check that system parameters, error texts and
 * labels come from their files, and that parameter access is validated per invoking class unless
 * the validarParametros resource says false. They also check that forms, customizing restrictions,
 * observers and behaviours resolve, and that security tables resolve to a different schema from
 * company tables. Finally, stopping the server clears the singleton and closes pooled connections.
 */
package com.lorvavik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.patterns.IComportamiento;
import com.lorvavik.framework.request.SesionJKT;
import com.lorvavik.framework.seguridad.bm.Login;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.xmlreader.Param;
import com.lorvavik.framework.xmlreader.XMLEntity;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class AplicacionTest {
	private IAplicacion apl;

	@Before
	public void iniciar() throws Exception {
		EjemploServer.iniciar();
		apl = Aplicacion.getAplicacion();
	}

	@Test
	public void losParametrosDelSistemaErroresYEtiquetasSalenDeSusArchivos() throws Exception {
		assertEquals("1000", apl.getSystemParameter("initIdentity"));
		assertEquals("El campo XXX no puede estar vacio.", apl.getError("102"));
		Map labels = apl.getLabels("login", "EN");
		assertEquals(2, labels.size());
		assertEquals("Password", labels.get("clave"));
		// An unknown language gives an empty map, not null.
		assertTrue(apl.getLabels("login", "fr").isEmpty());
		try {
			apl.getError("999");
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals("No se encontro mensaje de error para: 999", e.getMessage());
		}
	}

	@Test
	public void losParametrosSeValidanSalvoQueValidarParametrosSeaFalse() throws Exception {
		Param hostSmtp = apl.getParam("HOSTSMTP", Aplicacion.class.getName());
		assertEquals("Parametro", hostSmtp.getNickName());
		assertEquals("Correo / Envio", hostSmtp.getArbolTitulos());
		assertEquals("SALUDO", apl.getParam("SALUDO", "otra.Clase").getName());
		assertValidacion("HOSTSMTP", "La clase otra.Clase no tiene permitido el acceso al parametro: HOSTSMTP");
		assertValidacion("NOHAY", "El parametro: NOHAY no esta definido en el archivo XML");

		// Validation is switched off by changing the shared configuration entity in place. The
		// finally block sets it back to true so the other tests still run with validation.
		Map recursos = EjemploServer.configuracion().getResources().getHijosMap();
		XMLEntity validar = (XMLEntity)recursos.get("validarParametros");
		validar.setDescripcion("false");
		try {
			assertEquals(hostSmtp, apl.getParam("HOSTSMTP", "otra.Clase"));
			// With validation off, an unknown parameter gives null instead of ExceptionValidacion,
			// and a restricted parameter is returned to any class.
			assertNull(apl.getParam("NOHAY", "otra.Clase"));
		} finally {
			validar.setDescripcion("true");
		}
	}

	@Test
	public void losFormsCustomizingYComportamientos() throws Exception {
		assertEquals("[HOSTSMTP, SALUDO]", nombres(apl.getParametros("FormCorreo")));
		assertEquals("[SALUDO]", nombres(apl.getParametros("FormGeneral")));
		assertTrue(apl.getParametros("FormNada").isEmpty());

		assertEquals("[codigo, apeNom]", nombres(apl.getCustomizingRestricciones("Usuario", "alta")));
		assertEquals("20", ((XMLEntity)apl.getCustomizingRestricciones("Usuario", "alta", "codigo")
			.getHijo("largoMaximo")).getValue());
		assertNull(apl.getCustomizingRestricciones("Usuario", "baja"));
		assertNull(apl.getCustomizing("Nada"));
		assertEquals("[Usuario]", apl.getPersistentes("AUDITORIA").toString());
		assertTrue(apl.getPersistentes("otroObservador").isEmpty());

		Parametro saludo = new Parametro();
		saludo.setCreating();
		saludo.setCodigo("SALUDO");
		saludo.setValorCadena("FORMAL");
		// The behaviour is chosen from the parameter's code and string value, here SALUDO with
		// FORMAL. The expected text is what ComportamientoSaludo builds.
		IComportamiento comp = apl.getImpComportamiento(saludo);
		comp.setProperty("Ana");
		assertEquals("Estimado/a Ana", comp.execute());
	}

	@Test
	public void lasTablasDeSeguridadVanAlEsquemaDelSistema() throws Exception {
		SesionJKT sesion = new SesionJKT();
		Connection con = apl.getConnection();
		try {
			sesion.setConnection(con);
			// Logs in with a certified key so the session has a current company, whose schema then
			// applies to non-security tables.
			new Login().logUser("b2lkVXN1XzFfb2lkRW1wXzE=", sesion);
			assertEquals("PUBLIC.", apl.resolveTableSchema(sesion, "jkUsuario"));
			assertEquals("EMP1.", apl.resolveTableSchema(sesion, "jkParametro"));
		} finally {
			apl.freeConnection(con);
		}
	}

	@Test
	public void alBajarJettySeCierraElPool() throws Exception {
		Connection con = apl.getConnection();
		apl.freeConnection(con);
		// A count above zero confirms the pool holds connections before stopping, so the later
		// isClosed check shows that stopping closes them.
		assertTrue(((Aplicacion)apl).getTotalCount() > 0);
		EjemploServer.detener();
		assertNull(Aplicacion.getAplicacion());
		assertTrue(con.isClosed());
		// Starts the server again so the singleton exists once more after the test.
		EjemploServer.iniciar();
	}

	private void assertValidacion(String aParam, String aMensaje) throws Exception {
		try {
			apl.getParam(aParam, "otra.Clase");
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals(aMensaje, e.getMessage());
		}
	}

	private String nombres(java.util.Collection aEntidades) {
		List nombres = new ArrayList();
		for (Iterator it = aEntidades.iterator(); it.hasNext(); )
			nombres.add(((XMLEntity)it.next()).getName());
		// List.toString gives the bracketed, comma-separated form that the assertions compare, in
		// the collection's iteration order.
		return nombres.toString();
	}
}
