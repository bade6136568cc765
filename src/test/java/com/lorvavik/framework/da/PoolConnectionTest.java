/*
 * Checks the connection pool against the example server's settings, and the DataSource manager
 * that takes its connections from the web application's container.
 */
package com.lorvavik.framework.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class PoolConnectionTest {

	@Test
	public void abreHastaElMaximoReusaYEsperaAntesDeFallar() throws Exception {
		EjemploServer.iniciar();
		// setConfig reads the pool settings from the application context; the checks below show a
		// limit of five connections.
		PoolConnection pool = new PoolConnection();
		pool.setConfig(Aplicacion.getAplicacion().getContext());
		Connection[] cons = new Connection[5];
		for (int i = 0; i < cons.length; i++)
			cons[i] = pool.getConnection();
		assertEquals(5, pool.getTotalCount());
		assertEquals(5, pool.getNbrCheckedOut());

		// Timing the refused request shows the pool waits about two seconds before throwing; 1900
		// ms leaves room for clock granularity.
		long inicio = System.currentTimeMillis();
		try {
			pool.getConnection();
			fail();
		} catch (ExceptionDS e) {
			assertEquals("No hay mas conexiones a la base de datos", e.getMessage());
		}
		assertTrue(System.currentTimeMillis() - inicio >= 1900);

		pool.freeConnection(cons[4]);
		assertEquals(1, pool.getNbrAvailable());
		// A freed connection is handed out again rather than a new one being opened.
		assertSame(cons[4], pool.getConnection());

		// Una conexion libre que deja de andar no pasa la prueba de jkConexion: se cambia por otra.
		pool.freeConnection(cons[3]);
		cons[3].close();
		Connection nueva = pool.getConnection();
		assertNotSame(cons[3], nueva);
		// The closed connection was replaced, so the total stays at five.
		assertEquals(5, pool.getTotalCount());
		ResultSet rs = nueva.createStatement().executeQuery("SELECT COUNT(*) FROM PUBLIC.jkUsuario");
		rs.next();
		assertTrue(rs.getInt(1) >= 3);

		// Devuelta cerrada, se descuenta.
		nueva.close();
		pool.freeConnection(nueva);
		// A connection returned closed is dropped from the count, five becoming four; the four
		// freed afterwards are all left available.
		assertEquals(4, pool.getTotalCount());
		for (int i = 0; i < 3; i++)
			pool.freeConnection(cons[i]);
		pool.freeConnection(cons[4]);
		assertEquals(4, pool.getNbrAvailable());
		pool.finalizar();
		assertTrue(cons[0].isClosed());
	}

	@Test
	public void dataSourceManagerTomaLasConexionesDelContenedor() throws Exception {
		EjemploServer.iniciar();
		ClassLoader anterior = Thread.currentThread().getContextClassLoader();
		// The java:comp/env lookup only works through the web application's class loader; the
		// finally block puts the old one back for other tests.
		Thread.currentThread().setContextClassLoader(EjemploServer.cargador());
		try {
			DataSourceManager dsm = new DataSourceManager();
			dsm.setConfig(Aplicacion.getAplicacion().getContext());
			Connection con = dsm.getConnection();
			ResultSet rs = con.createStatement().executeQuery("SELECT ape_nom FROM PUBLIC.jkUsuario WHERE oid_usu = 1");
			rs.next();
			assertEquals("Ana Perez", rs.getString(1));
			dsm.freeConnection(con);
			// Freeing a container connection closes it instead of keeping it for reuse.
			assertTrue(con.isClosed());
		} finally {
			Thread.currentThread().setContextClassLoader(anterior);
		}
	}
}
