/*
 * Checks that a session keeps one object server for each pair of class name and metaclass, that
 * each server stores and reads its values in the table its metaclass names, and that the abstract
 * object server hands its work to the server named by a system parameter. Before each test a
 * logged-in session is taken from the example server, a persistent entry for Valor is added to the
 * application's configuration with DBValor as its data access and FactoryValor as its factory, and
 * the two value tables are created. After each test the connection goes back to the pool and the
 * session's object servers are cleared.
 */
package com.lorvavik.framework.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.bl.ReglasNegocio;
import com.lorvavik.framework.patterns.clasificadores.IMetaClass;
import com.lorvavik.framework.patterns.clasificadores.IValMetaClass;
import com.lorvavik.framework.persistence.DBBaseMC;
import com.lorvavik.framework.persistence.FactoryMC;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.persistence.Persistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.util.ListObserver;
import com.lorvavik.framework.xmlreader.ConfigEntity;
import com.lorvavik.framework.xmlreader.XMLEntity;

import ejemplo.Empresa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ObjectServerMCTest {
	/**
	 * The class name is used both as the configuration entry name and as the class, so
	 * getObjectServer(VALOR, ...) finds the entry added in logear.
	 */
	private static final String VALOR = Valor.class.getName();
	private ISesion sesion;

	@Before
	public void logear() throws Exception {
		sesion = EjemploServer.sesionLogeada();
		ConfigEntity conf = new ConfigEntity();
		conf.setName(VALOR);
		conf.setClase(VALOR);
		conf.setDb(DBValor.class.getName());
		conf.setFactory(FactoryValor.class.getName());
		conf.setRegla(ReglasNegocio.class.getName());
		// Without this entry the session has no way to build an object server for Valor, since the
		// example configuration does not declare it.
		EjemploServer.configuracion().getPersistentes().addHijo(conf);
		// IF NOT EXISTS lets every test run this setup without failing on a table already made by
		// an earlier test.
		sesion.getConnection().createStatement().execute(
			"CREATE TABLE IF NOT EXISTS EMP1.jkColor (oid INTEGER PRIMARY KEY, codigo VARCHAR(10))");
		sesion.getConnection().createStatement().execute(
			"CREATE TABLE IF NOT EXISTS EMP1.jkTalle (oid INTEGER PRIMARY KEY, codigo VARCHAR(10))");
	}

	@After
	public void liberar() {
		// Returns the connection and drops the object servers, so the next test starts with an
		// empty cache.
		EjemploServer.liberar(sesion);
	}

	@Test
	public void losValoresDeCadaMetaclaseVanASuTabla() throws Exception {
		// Two metaclasses with different table names: the values of each must end up only in its
		// own table.
		Meta color = new Meta("COLOR", "jkColor");
		Meta talle = new Meta("TALLE", "jkTalle");
		IObjectServer colores = sesion.getObjectServer(VALOR, color);
		// The same class and metaclass give back the cached server, while a different metaclass
		// gives a separate one.
		assertSame(colores, sesion.getObjectServer(VALOR, color));
		IObjectServer talles = sesion.getObjectServer(VALOR, talle);
		assertNotSame(colores, talles);

		Valor rojo = (Valor)colores.getNewObject();
		// A new object from a metaclass server already carries that server's metaclass as its
		// padre.
		assertSame(color, rojo.getPadre());
		rojo.setCodigo("ROJO");
		rojo.save();
		Valor xl = (Valor)talles.getNewObject();
		xl.setCodigo("XL");
		xl.save();

		// Clearing the cache makes the reads below come from the tables rather than from the
		// objects just saved.
		sesion.freeObjectServer();
		// Select 3 takes the unfiltered branch of prepararSelect on jkColor, so the size check
		// passes only if XL went to jkTalle; the padre check shows the server also sets the
		// metaclass on objects it reads.
		List leidos = (List)sesion.getObjectServer(VALOR, color).getObjects(3, null, new ListObserver());
		assertEquals(1, leidos.size());
		assertEquals("ROJO", ((Valor)leidos.get(0)).getCodigo());
		assertSame(color, ((Valor)leidos.get(0)).getPadre());
		// getObjectByOID uses select 1, the WHERE oid = ? branch, in the talle table.
		Valor leido = (Valor)sesion.getObjectServer(VALOR, talle).getObjectByOID(xl.getOID());
		assertEquals("XL", leido.getCodigo());
		assertSame(talle, leido.getPadre());
	}

	@Test
	public void elServerAbstractoVaAlServerDelParametroDelSistema() throws Exception {
		// The parameter's description holds the class name whose object server the abstract server
		// delegates to.
		XMLEntity param = new XMLEntity();
		param.setName("servidorEmpresas");
		param.setDescripcion("Empresa");
		EjemploServer.configuracion().getResources().addHijo(param);
		IObjectServer abs = sesion.getAbstractObjectServer();
		abs.setNickName("servidorEmpresas");

		assertEquals("Empresa Uno", ((Empresa)abs.getObjectByOID(1)).getRazonSocial());
		// The same instance from both servers shows the abstract server shares the Empresa
		// server's cache and data access instead of building its own.
		assertSame(sesion.getObjectServer("Empresa").getObjectByOID(1), abs.getObjectByCodigo("EMP1"));
		assertSame(sesion.getObjectServer("Empresa").getDB(), abs.getDB());
	}

	/** La metaclase: un clasificador que nombra la tabla de sus valores. */
	public static class Meta extends Persistente implements IMetaClass {
		/**
		 * Also returned as the description.
		 */
		private String codigo;
		private String tabla;

		Meta(String aCodigo, String aTabla) {
			codigo = aCodigo;
			tabla = aTabla;
		}
		/**
		 * The value of this getter is what the tests check: values of this metaclass must land in
		 * the table it returns.
		 */
		public String getTableName() { return tabla; }
		public String getCodigo() { return codigo; }
		public String getDescripcion() { return codigo; }
		public boolean isStandard() { return true; }
		public String getTipo() { return null; }
		public String getColumnName() { return null; }
		public IValMetaClass getValor(Integer aIndice) { return null; }
		public IValMetaClass getValor(String aCodigo) { return null; }
		public int getSecuencia() { return 0; }
		public List getValores() { return null; }
		public void getValores(IObserver aObs) { }
		public void setPadre(IMetaClass aPadre) { }
		public IMetaClass getPadre() { return null; }
		public void setCodigo(String aCodigo) { codigo = aCodigo; }
		public void setDescripcion(String aDescripcion) { }
		public void setInactivo() { }
		public void setActivo() { }
		public boolean isActivo() { return true; }
	}

	/** Un valor de una metaclase. */
	public static class Valor extends Persistente implements IValMetaClass {
		/**
		 * Starts as an empty string, so getCodigo and getDescripcion never return null.
		 */
		private String codigo = "";
		private IMetaClass padre;

		public String getCodigo() { return codigo; }
		public void setCodigo(String aCodigo) { codigo = aCodigo; }
		public IMetaClass getPadre() { return padre; }
		public void setPadre(IMetaClass aPadre) { padre = aPadre; }
		public String getDescripcion() { return codigo; }
		public void setDescripcion(String aDescripcion) { }
		public void setInactivo() { }
		public void setActivo() { }
		public boolean isActivo() { return true; }
		public String getCodigoValorComp() { return codigo; }
		public String getValueString(Object aValor) { return null; }
		public Double getValueDouble(Object aValor) { return null; }
		public IValMetaClass getValueCompo(Object aValor) { return null; }
		public IValMetaClass getParentValue() { return null; }
		public void setParentValue(IValMetaClass aParentValue) { }
	}

	/**
	 * insert builds its statement from getSchema() and getTableName(), both supplied by the base
	 * class, so one class serves the table of every metaclass; update and delete have empty
	 * bodies.
	 */
	public static class DBValor extends DBBaseMC {
		protected void insert(Connection aCon, IPersistente aObj) throws java.sql.SQLException, com.lorvavik.framework.util.ExceptionDS {
			PreparedStatement ps = getPreparedStatement(aCon, "INSERT INTO " + getSchema() + getTableName() + " (oid, codigo) VALUES (?, ?)");
			ps.setInt(1, aObj.getOID());
			ps.setString(2, ((Valor)aObj).getCodigo());
			ps.executeUpdate();
		}
		protected void update(Connection aCon, IPersistente aObj) { }
		protected void delete(Connection aCon, IPersistente aObj) { }
		/**
		 * Select 1 reads one row by oid; any other select number reads the whole table.
		 */
		protected PreparedStatement prepararSelect(Connection aCon, int aSelect, Object aCondiciones)
			throws java.sql.SQLException, com.lorvavik.framework.util.ExceptionDS {
			String sql = "SELECT * FROM " + getSchema() + getTableName();
			if (aSelect == 1) {
				PreparedStatement ps = getPreparedStatement(aCon, sql + " WHERE oid = ?");
				// Select 1 needs an Integer condition; another type makes this cast throw
				// ClassCastException.
				ps.setInt(1, ((Integer)aCondiciones).intValue());
				return ps;
			}
			return getPreparedStatement(aCon, sql);
		}
	}

	/**
	 * Turns each row into a Valor: the oid is resolved through the inherited server's
	 * getObjectForView, the code is copied from the row, and notificar passes the object on to the
	 * observer.
	 */
	public static class FactoryValor extends FactoryMC {
		public void newRecordNotify(IFactory.IRecord aRecord) throws com.lorvavik.framework.util.ExceptionDS {
			Valor valor = (Valor)server.getObjectForView(aRecord.getInteger("oid"));
			valor.setCodigo(aRecord.getString("codigo"));
			notificar(valor);
		}
	}
}
