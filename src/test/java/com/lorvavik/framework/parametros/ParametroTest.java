/*
 * Checks the parameter business object on a logged-in session: creating, reading back by code,
 * resolving its value to an object, changing and deleting it, the error for a parameter without a
 * row, and the rule that vetoes an empty description or a code already in use. Each test gets its
 * own session and releases it afterwards.
 */
package com.lorvavik.framework.parametros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.ListObserver;

import ejemplo.Empresa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ParametroTest {
	private ISesion sesion;

	@Before
	public void logear() throws Exception {
		sesion = EjemploServer.sesionLogeada();
	}

	@After
	public void liberar() {
		EjemploServer.liberar(sesion);
	}

	@Test
	public void altaModificacionYBajaDeUnParametro() throws Exception {
		Parametro par = Parametro.getNewParametro(sesion, this);
		par.setCodigo("EMPRESA_CENTRAL");
		par.setDescripcion("Empresa central");
		par.setValorEntero(new Integer(2));
		par.save();
		// New oids start at 1000; the message shows the oid that was actually given.
		assertTrue("OID " + par.getOID(), par.getOID() >= 1000);

		// Clearing the cache makes the read below come from the table.
		sesion.freeObjectServer();
		Parametro leido = Parametro.getParametro("EMPRESA_CENTRAL", sesion, this);
		assertEquals(par.getOID(), leido.getOID());
		// An integer value of 2 resolves to the company with oid 2.
		assertEquals("Empresa Dos", ((Empresa)Parametro.getObjetoParametro("EMPRESA_CENTRAL", sesion, this)).getRazonSocial());

		// With the integer set to 0 and a code in the string value, the lookup resolves by code
		// instead: EMP1 gives company 1.
		leido.setValorEntero(new Integer(0));
		leido.setValorCadena("EMP1");
		leido.save();
		sesion.freeObjectServer();
		assertEquals("Empresa Uno", ((Empresa)Parametro.getObjetoParametro("EMPRESA_CENTRAL", sesion, this)).getRazonSocial());

		leido = Parametro.getParametro("EMPRESA_CENTRAL", sesion, this);
		leido.setForDelete();
		leido.save();
		sesion.freeObjectServer();
		ListObserver todos = new ListObserver();
		Parametro.selectAll(sesion, todos);
		List codigos = new ArrayList();
		for (Iterator it = ((List)todos.getResult()).iterator(); it.hasNext(); )
			codigos.add(((Parametro)it.next()).getCodigo());
		// After the delete only the parameter that was already in the table remains.
		assertEquals("[HOSTSMTP]", codigos.toString());
	}

	@Test
	public void unParametroSinFilaDiceQueFaltaConfigurarlo() throws Exception {
		try {
			// A code with no row makes getParametro throw a message naming its description and
			// group, while getParametroSinValidar just returns null.
			Parametro.getParametro("SALUDO", sesion, this);
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals("Falta configurar el par\u00e1metro (SALUDO). Forma de saludo en General", e.getMessage());
		}
		assertNull(Parametro.getParametroSinValidar("SALUDO", sesion, this));
	}

	@Test
	public void laReglaVetaDescripcionVaciaYCodigoExistente() throws Exception {
		Parametro par = Parametro.getNewParametro(sesion, this);
		par.setDescripcion("Algo");
		assertVeto(par, "descripcion", "", "El campo  descripcion  no puede estar vacio.");
		// A vetoed setter throws and leaves the earlier value in place.
		assertEquals("Algo", par.getDescripcion());
		assertVeto(par, "codigo", "HOSTSMTP", "El codigo  'HOSTSMTP'  ya existe.");
		assertEquals("", par.getCodigo());
	}

	/**
	 * Applies aValor through the setter of the field named by aCampo, any name other than codigo
	 * going to setDescripcion, and expects an ExceptionValidacion with exactly aMensaje.
	 */
	private void assertVeto(Parametro aPar, String aCampo, String aValor, String aMensaje) throws Exception {
		try {
			if (aCampo.equals("codigo"))
				aPar.setCodigo(aValor);
			else
				aPar.setDescripcion(aValor);
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals(aMensaje, e.getMessage());
		}
	}
}
