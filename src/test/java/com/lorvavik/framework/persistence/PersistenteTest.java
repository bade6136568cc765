/*
 * Checks persistent objects and their object servers on the example database through a logged-in
 * session: saving runs validators and leaves an event in the session, changes keep old values, the
 * server caches objects, builds proxies and filters by company, selects fill optional conditions
 * and REPLACE text, a subclass saves its parent row first, a transaction keeps all or nothing, and
 * prepared statements are cached per connection. Each test starts with a fresh session and its
 * Usuario server, and returns the connection afterwards.
 */
package com.lorvavik.framework.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.da.ObjectNotFoundException;
import com.lorvavik.framework.patterns.Event;
import com.lorvavik.framework.patterns.EventDelete;
import com.lorvavik.framework.patterns.EventUpdate;
import com.lorvavik.framework.patterns.INotifyNoResult;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.ListObserver;

import ejemplo.Administrador;
import ejemplo.Empresa;
import ejemplo.Usuario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PersistenteTest {
	private ISesion sesion;
	private IObjectServer usuarios;

	@Before
	public void logear() throws Exception {
		sesion = EjemploServer.sesionLogeada();
		usuarios = sesion.getObjectServer("Usuario");
	}

	@After
	public void liberar() {
		EjemploServer.liberar(sesion);
	}

	@Test
	public void elSaveCorreValidadoresYAvisaAObservadores() throws Exception {
		Usuario usu = nuevoUsuario("dani", "corta", 1);
		// A password under six characters fails before any write: no event is left and the object
		// is still new.
		assertSaveFalla(usu, "La clave debe tener al menos 6 caracteres");
		assertNull(sesion.getAttribute("ultimoEvento"));
		assertTrue(usu.isNew());

		usu.setPassword("clave44");
		usu.save();
		// A successful insert leaves a plain Event under the session attribute ultimoEvento and
		// puts the object in view state.
		assertEquals(Event.class, sesion.getAttribute("ultimoEvento").getClass());
		assertTrue(usu.isForView());

		usu.setApeNom("Daniel Ruiz");
		// Changing a field moves the object to update state and keeps the old value under the
		// field's display name, not its property name.
		assertTrue(usu.isForUpdate() && usu.isModifValue("Apellido y Nombre"));
		assertEquals("Dani Ruiz", usu.getOldValue("Apellido y Nombre"));
		assertFalse(usu.isModifValue("Codigo"));
		usu.save();
		assertEquals(EventUpdate.class, sesion.getAttribute("ultimoEvento").getClass());
		try {
			// A blank value is vetoed in the setter itself, so the stored name stays as it was.
			usu.setApeNom(" ");
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals("El campo  Apellido y Nombre  no puede estar vacio.", e.getMessage());
		}
		assertEquals("Daniel Ruiz", usu.getApeNom());

		// Clearing the cache shows the update reached the table; the server must be fetched again
		// afterwards.
		sesion.freeObjectServer();
		usuarios = sesion.getObjectServer("Usuario");
		assertEquals("Daniel Ruiz", ((Usuario)usuarios.getObjectByCodigo("dani")).getApeNom());
		usu = (Usuario)usuarios.getObjectByOID(usu.getOID());
		usu.setForDelete();
		usu.save();
		// A delete leaves an EventDelete, and once the cache is cleared the oid no longer exists.
		assertEquals(EventDelete.class, sesion.getAttribute("ultimoEvento").getClass());
		sesion.freeObjectServer();
		assertNoExiste(sesion.getObjectServer("Usuario"), usu.getOID());

		// El validador posterior corre despues del insert: la fila queda sin transaccion.
		usu = nuevoUsuario("eva", "clave66", 9);
		// Company 9 does not exist, so only the validator that checks it fails.
		assertSaveFalla(usu, "El objeto 9 de la clase Empresa no existe");
		sesion.freeObjectServer();
		assertEquals("eva", ((Usuario)sesion.getObjectServer("Usuario").getObjectByOID(usu.getOID())).getCodigo());
	}

	@Test
	public void elObjectServerCacheaCreaProxiesYFiltra() throws Exception {
		Usuario ana = (Usuario)usuarios.getObjectByOID(1);
		// The same oid as int or Integer gives the cached instance, and getObjectForSave returns
		// it too, while an oid of -1 gives a new object.
		assertSame(ana, usuarios.getObjectByOID(new Integer(1)));
		assertSame(ana, usuarios.getObjectForSave(new Integer(1)));
		assertTrue(usuarios.getObjectForSave(new Integer(-1)).isNew());
		assertNoExiste(usuarios, 999);
		assertEquals(1, ana.getOIDPadre());

		// A proxy loads its data on the first getter call and stops being a proxy.
		Usuario carla = (Usuario)usuarios.getObjectProxy(new Integer(3));
		assertTrue(carla.isProxy());
		assertEquals("Carla Diaz", carla.getApeNom());
		assertFalse(carla.isProxy());
		// carla es de la empresa 2: el filtro la saca de todo select salvo el 1.
		assertNull(usuarios.getObjectByCodigo("carla"));
		assertEquals("beto", ((Usuario)usuarios.getObjectByCodigo("beto")).getCodigo());

		SinResultado obs = new SinResultado();
		// No user matches activo 7, so the observer, which implements INotifyNoResult, gets the
		// class name instead of a list.
		usuarios.getObjects(3, condiciones("activo", new Integer(7)), obs);
		assertEquals("Usuario", obs.nombre);
	}

	@Test
	public void losSelectsArmanLosOpcionalesYElReplace() throws Exception {
		// Each added optional condition narrows the select; the company name of company 2 against
		// current company 1 leaves nothing, and the name condition still filters once empresa is
		// removed.
		Map cond = condiciones("activo", new Integer(0));
		assertEquals("[beto]", codigos(usuarios.getObjects(3, cond, new ListObserver())));
		cond.put("empresa", sesion.getLogin().getCurrentEmpresa());
		assertEquals("[beto]", codigos(usuarios.getObjects(3, cond, new ListObserver())));
		cond.put("razonSocial", "Empresa Dos");
		assertEquals("[]", codigos(usuarios.getObjects(3, cond, new ListObserver())));
		cond.remove("empresa");
		cond.put("razonSocial", "Empresa Uno");
		assertEquals("[beto]", codigos(usuarios.getObjects(3, cond, new ListObserver())));

		// Un requerido despues de un opcional sin valor toma el lugar siguiente.
		DBData db = new DBData();
		db.setSesion(sesion);
		// The statements of this DBData are read from this XML resource rather than from a class's
		// configuration.
		db.setFileName("lib.SelectsDePrueba.xml");
		cond = condiciones("activo", new Integer(1));
		cond.put("codigo", "ana");
		ResultSet rs = db.prepararSelect(sesion.getConnection(), 2, cond).executeQuery();
		assertTrue(rs.next());
		assertEquals("ana", rs.getString(1));
		assertFalse(rs.next());
		// Una fila que falla a mitad del select no lo da por terminado.
		db.setObjectServer(usuarios);
		final List filas = new ArrayList();
		// With lazy execution rows arrive one at a time, so the division by zero shows up while
		// reading the second row instead of in executeQuery; the finally block turns it off again
		// on the shared connection.
		sesion.getConnection().createStatement().execute("SET LAZY_QUERY_EXECUTION TRUE");
		try {
			db.select(1, null, new Factory() {
				public void newRecordNotify(IRecord aRecord) throws ExceptionDS {
					filas.add(aRecord.getInteger("N"));
				}
			});
			fail();
		} catch (ExceptionDS e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Division by zero"));
		} finally {
			sesion.getConnection().createStatement().execute("SET LAZY_QUERY_EXECUTION FALSE");
		}
		// Only the first row reached the factory before the failure came back as an ExceptionDS.
		assertEquals("[1]", filas.toString());

		// Select 4 takes its ordering from the REPLACE entry; matching the mirrored lists element
		// by element shows both the order and that the cached instances are reused.
		List desc = (List)usuarios.getObjects(4, condiciones("REPLACE", "codigo DESC"), new ListObserver());
		List asc = (List)usuarios.getObjects(4, condiciones("REPLACE", "codigo ASC"), new ListObserver());
		assertTrue(asc.size() >= 2);
		for (int i = 0; i < asc.size(); i++)
			assertSame(asc.get(i), desc.get(asc.size() - 1 - i));
	}

	@Test
	public void unaClaseQueHeredaGuardaPrimeroAlPadre() throws Exception {
		// Saving an Administrador writes the Usuario row first with the same oid, which is why the
		// Usuario server can read it back below.
		IObjectServer admins = sesion.getObjectServer("Administrador");
		Administrador admin = (Administrador)admins.getNewObject();
		admin.setCodigo("root");
		admin.setApeNom("Raul Root");
		admin.setPassword("clave77");
		admin.setOidEmpresa(new Integer(2));
		admin.setNivel(new Integer(3));
		admin.save();

		sesion.freeObjectServer();
		Administrador leido = (Administrador)sesion.getObjectServer("Administrador").getObjectByOID(admin.getOID());
		assertEquals("Raul Root", leido.getApeNom());
		assertEquals(new Integer(3), leido.getNivel());
		assertEquals("root", ((Usuario)sesion.getObjectServer("Usuario").getObjectByOID(admin.getOID())).getCodigo());
		assertEquals(0, leido.getOIDPadre());
	}

	@Test
	public void laTransaccionGuardaTodoONada() throws Exception {
		// A one-character password makes this user fail validation, as the second object of each
		// transaction.
		Usuario malo = nuevoUsuario("malo", "x", 1);
		Transaccion trans = new Transaccion(sesion.getConnection());
		trans.addObject(nuevaEmpresa("T1"));
		trans.addObject(malo);
		assertSaveFalla(trans, "La clave debe tener al menos 6 caracteres");
		// After the failed transaction the connection is back in autocommit mode.
		assertTrue(sesion.getConnection().getAutoCommit());

		trans = new TransaccionFalsa(sesion.getConnection());
		trans.addObject(nuevaEmpresa("T2"));
		trans.addObject(malo);
		assertSaveFalla(trans, "La clave debe tener al menos 6 caracteres");

		sesion.freeObjectServer();
		IObjectServer empresas = sesion.getObjectServer("Empresa");
		assertNull(empresas.getObjectByCodigo("T1"));
		// With TransaccionFalsa the company saved before the failure stays in the table, while the
		// one from Transaccion was rolled back.
		assertEquals("Empresa T2", ((Empresa)empresas.getObjectByCodigo("T2")).getRazonSocial());
	}

	@Test
	public void cadaConexionReusaSusSentencias() throws Exception {
		DBPool db = new DBPool();
		// A second pool connection shows that cached statements belong to one connection.
		Connection otra = com.lorvavik.framework.Aplicacion.getAplicacion().getConnection();
		try {
			// 'Aa' y 'BB' dan el mismo hashCode, y son dos sentencias.
			db.getPreparedStatement(sesion.getConnection(), "SELECT 'Aa' FROM DUAL");
			// Statements are told apart by their whole text, so the Aa statement is not handed out
			// for BB.
			ResultSet rs = db.getPreparedStatement(sesion.getConnection(), "SELECT 'BB' FROM DUAL").executeQuery();
			rs.next();
			assertEquals("BB", rs.getString(1));

			PreparedStatement ps = db.getPreparedStatement(sesion.getConnection(), "SELECT 1 FROM DUAL");
			assertSame(ps, db.getPreparedStatement(sesion.getConnection(), "SELECT 1 FROM DUAL"));
			PreparedStatement psOtra = db.getPreparedStatement(otra, "SELECT 1 FROM DUAL");
			assertNotSame(ps, psOtra);

			// Dropping closes only the statements of that connection.
			db.dropAllPreparedStatement(sesion.getConnection());
			assertTrue(ps.isClosed());
			assertFalse(psOtra.isClosed());
			assertNotSame(ps, db.getPreparedStatement(sesion.getConnection(), "SELECT 1 FROM DUAL"));
		} finally {
			// Closes the second connection's statements and returns it to the pool, even if a
			// check failed.
			db.dropAllPreparedStatement(otra);
			com.lorvavik.framework.Aplicacion.getAplicacion().freeConnection(otra);
		}
	}

	/**
	 * Keeps the argument of notifyNoResult so a test can see what the server passed when a select
	 * found nothing.
	 */
	static class SinResultado extends ListObserver implements INotifyNoResult {
		Object nombre;

		public void notifyNoResult(Object aObj) {
			nombre = aObj;
		}
	}

	/**
	 * Builds an unsaved user with a fixed name; the update test reads that name back as the old
	 * value.
	 */
	private Usuario nuevoUsuario(String aCodigo, String aClave, int aEmpresa) throws Exception {
		Usuario usu = (Usuario)sesion.getObjectServer("Usuario").getNewObject();
		usu.setCodigo(aCodigo);
		usu.setApeNom("Dani Ruiz");
		usu.setPassword(aClave);
		usu.setOidEmpresa(new Integer(aEmpresa));
		return usu;
	}

	private Empresa nuevaEmpresa(String aCodigo) throws Exception {
		Empresa emp = (Empresa)sesion.getObjectServer("Empresa").getNewObject();
		emp.setCodigo(aCodigo);
		emp.setRazonSocial("Empresa " + aCodigo);
		emp.setSchema("EMP1.");
		return emp;
	}

	/**
	 * Returns a mutable HashMap, since some tests add and remove entries afterwards.
	 */
	private Map condiciones(String aClave, Object aValor) {
		Map cond = new HashMap();
		cond.put(aClave, aValor);
		return cond;
	}

	private String codigos(Object aUsuarios) throws Exception {
		List codigos = new ArrayList();
		for (Iterator it = ((List)aUsuarios).iterator(); it.hasNext(); )
			codigos.add(((Usuario)it.next()).getCodigo());
		return codigos.toString();
	}

	/**
	 * The expected message always names the Usuario class, so this helper only fits the Usuario
	 * server.
	 */
	private void assertNoExiste(IObjectServer aServer, int aOID) throws Exception {
		try {
			aServer.getObjectByOID(aOID);
			fail();
		} catch (ObjectNotFoundException e) {
			assertEquals("El objeto " + aOID + " de la clase Usuario no existe", e.getMessage());
		}
	}

	/**
	 * fail() throws an AssertionError, not an ExceptionDS, so a save that succeeds is not caught
	 * here and fails the test.
	 */
	private void assertSaveFalla(Object aGuardable, String aMensaje) throws Exception {
		try {
			if (aGuardable instanceof Transaccion)
				((Transaccion)aGuardable).save();
			else
				((IPersistente)aGuardable).save();
			fail();
		} catch (ExceptionDS e) {
			assertEquals(aMensaje, e.getMessage());
		}
	}
}
