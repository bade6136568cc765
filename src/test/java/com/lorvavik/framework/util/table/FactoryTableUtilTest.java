/*
 * Uses FactoryTableUtil, built from a logged-in session, to obtain per-database SQL builders for
 * create table, add column, foreign key, index, insert and update. Each test checks the exact SQL
 * generated, which qualifies tables with EMP1, and runs it on the session's connection. The Oracle
 * and SQL Server builders run against H2, which reports the index in INFORMATION_SCHEMA and raises
 * a referential integrity error; the Informix SQL is only compared. crear sets the table, adds the
 * columns, compares the SQL and then executes it. insertar builds and runs an insert, and fila
 * reads the first row of a query as text.
 */
package com.lorvavik.framework.util.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FactoryTableUtilTest {
	private ISesion sesion;
	private FactoryTableUtil factory;
	private Connection con;

	@Before
	public void logear() throws Exception {
		sesion = EjemploServer.sesionLogeada();
		// Each test gets a fresh session and factory, and the session is released in liberar.
		factory = new FactoryTableUtil(sesion);
		con = sesion.getConnection();
	}

	@After
	public void liberar() {
		EjemploServer.liberar(sesion);
	}

	@Test
	public void oracleCreaTablaColumnaClaveEIndiceYCargaFilas() throws Exception {
		// Only oid, whose last constructor argument is true, ends up in PRIMARY KEY; the 30 and
		// the 10,2 become the column sizes.
		Column oid = new Column("oid", IColumn.INTEGER, true);
		Column nombre = new Column("nombre", IColumn.CHAR, 30, false);
		Column monto = new Column("monto", IColumn.NUMERIC, 10, 2, false);
		Column padre = new Column("oid_padre", IColumn.INTEGER);
		Column baja = new Column("baja", IColumn.DATETIME, false);

		// Oracle maps INTEGER to Numeric(9) and CHAR to Varchar2, and appends the key clause after
		// the columns.
		crear(factory.getTableCreate(FactoryTableUtil.ORACLE), "TPADRE", new IColumn[] {oid},
			"CREATE TABLE EMP1.TPADRE(oid  Numeric(9),  PRIMARY KEY (oid))");
		crear(factory.getTableCreate(FactoryTableUtil.ORACLE), "THIJO", new IColumn[] {oid, nombre, padre},
			"CREATE TABLE EMP1.THIJO(oid  Numeric(9), nombre  Varchar2(30), oid_padre  Numeric(9),  PRIMARY KEY (oid))");
		// Oracle's add-column wraps the column list in parentheses and maps NUMERIC to Number and
		// DATETIME to Date.
		crear(factory.getTableAddColumn(FactoryTableUtil.ORACLE), "THIJO", new IColumn[] {monto, baja},
			"ALTER TABLE EMP1.THIJO ADD (monto  Number(10,2), baja  Date )");
		ITableFK fk = factory.getTableFK(FactoryTableUtil.ORACLE);
		// The referenced table is given already qualified, and no column list is generated, so the
		// reference goes to the target's primary key.
		fk.setRefTable("EMP1.TPADRE");
		crear(fk, "THIJO", new IColumn[] {padre},
			"ALTER TABLE EMP1.THIJO ADD FOREIGN KEY (oid_padre) REFERENCES EMP1.TPADRE");
		IIndexCreate index = factory.getIndexCreate(FactoryTableUtil.ORACLE);
		index.setIndexName("IXHIJO");
		index.setUnique(true);
		crear(index, "THIJO", new IColumn[] {nombre}, "CREATE UNIQUE INDEX IXHIJO ON EMP1.THIJO(nombre) ");

		insertar("TPADRE", new IColumn[] {oid}, new Object[] {new Integer(7)});
		// The quote in "a'b" is stored intact, as fila shows below.
		insertar("THIJO", new IColumn[] {oid, nombre, padre, baja},
			new Object[] {new Integer(1), "a'b", new Integer(7), Timestamp.valueOf("2026-12-18 10:30:00")});
		IUtilUpdate update = factory.getUpdateCreate();
		update.setTableName("THIJO");
		update.addValues(monto, new Double(12.5));
		update.addWhere(nombre, "a'b");
		// The third argument replaces the default "=" operator; conditions are joined with AND,
		// and only these pieces are checked, not their order.
		update.addWhere(oid, new Integer(0), ">");
		// getSQL is read through the UpdateMaker class, so the builder is cast to it.
		String sql = ((UpdateMaker)update).getSQL();
		assertEquals(sql, true, sql.startsWith("UPDATE EMP1.THIJO SET monto = ? where ")
			&& sql.contains("nombre  =  ?") && sql.contains(" AND ") && sql.contains("oid > ?"));
		update.execute(con);

		// monto comes from the update and baja's timestamp round-trips to the second.
		assertEquals("1 a'b 7 12.5 2026-12-18 10:30:00", fila("SELECT oid, nombre, oid_padre, monto, baja FROM EMP1.THIJO"));
		assertEquals("1", fila("SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = 'IXHIJO'"));
		try {
			// oid_padre 8 has no row in TPADRE, so the foreign key rejects the insert and the
			// error arrives as ExceptionDS.
			insertar("THIJO", new IColumn[] {oid, nombre, padre}, new Object[] {new Integer(2), "c", new Integer(8)});
			fail();
		} catch (ExceptionDS e) {
			assertEquals(true, e.getMessage().contains("Referential integrity"));
		}
	}

	@Test
	public void sqlServerEnH2YElSqlDeInformix() throws Exception {
		Column cod = new Column("cod", IColumn.CHAR, 5, true);
		Column alta = new Column("alta", IColumn.DATETIME, false);
		Column baja = new Column("baja", IColumn.BOOLEAN, false);
		Column cierre = new Column("cierre", IColumn.DATETIME, false);
		// SQL Server maps CHAR to Varchar and DATETIME to datetime.
		crear(factory.getTableCreate(FactoryTableUtil.SQLSERVER), "TSQL", new IColumn[] {cod, alta},
			"CREATE TABLE EMP1.TSQL(cod  Varchar(5), alta  datetime,  PRIMARY KEY (cod))");
		// SQL Server adds one column without parentheses and maps BOOLEAN to bit.
		crear(factory.getTableAddColumn(FactoryTableUtil.SQLSERVER), "TSQL", new IColumn[] {baja},
			"ALTER TABLE EMP1.TSQL ADD baja  bit");
		crear(factory.getTableAddColumn(FactoryTableUtil.SQLSERVER), "TSQL", new IColumn[] {cierre},
			"ALTER TABLE EMP1.TSQL ADD cierre  datetime");
		insertar("TSQL", new IColumn[] {cod, baja, cierre}, new Object[] {"x1", Boolean.TRUE, Timestamp.valueOf("2026-12-18 23:59:58")});
		// alta was not inserted, so it reads null, and the bit reads TRUE.
		assertEquals("x1 null TRUE 2026-12-18 23:59:58", fila("SELECT cod, alta, baja, cierre FROM EMP1.TSQL"));
		Column nota = new Column("nota", IColumn.CHAR, 20, false);
		// Without a key column, no PRIMARY KEY clause is generated.
		crear(factory.getTableCreate(FactoryTableUtil.SQLSERVER), "TSINPK", new IColumn[] {nota},
			"CREATE TABLE EMP1.TSINPK(nota  Varchar(20))");
		insertar("TSINPK", new IColumn[] {nota}, new Object[] {"sin clave"});
		assertEquals("sin clave", fila("SELECT nota FROM EMP1.TSINPK"));

		ITableCreate create = factory.getTableCreate(FactoryTableUtil.INFORMIX);
		create.setTableName("TIFX");
		create.addColumn(cod);
		create.addColumn(baja);
		// Informix maps BOOLEAN to smallint.
		assertEquals("CREATE TABLE EMP1.TIFX(cod  Varchar(5), baja  smallint,  PRIMARY KEY (cod))", create.getSQL());
		ITableAddColumn add = factory.getTableAddColumn(FactoryTableUtil.INFORMIX);
		add.setTableName("TIFX");
		add.addColumn(new Column("n", IColumn.INTEGER));
		add.addColumn(cierre);
		// Informix gives INTEGER a default of 0 and maps DATETIME to date.
		assertEquals("ALTER TABLE EMP1.TIFX ADD (n  int default 0 , cierre  date )", add.getSQL());
		// Informix has no foreign-key builder and returns null, while an unknown type name throws
		// ExceptionValidacion.
		assertNull(factory.getTableFK(FactoryTableUtil.INFORMIX));
		try {
			factory.getTableCreate("DB2");
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals("Tipo no definido: DB2", e.getMessage());
		}
	}

	private void crear(ITableUtil aUtil, String aTabla, IColumn[] aColumnas, String aSQL) throws Exception {
		aUtil.setTableName(aTabla);
		for (int i = 0; i < aColumnas.length; i++)
			aUtil.addColumn(aColumnas[i]);
		// The SQL is compared only after every column has been added, and executed only after the
		// comparison.
		assertEquals(aSQL, aUtil.getSQL());
		aUtil.execute(con);
	}

	private void insertar(String aTabla, IColumn[] aColumnas, Object[] aValores) throws Exception {
		IUtilInsert insert = factory.getInsertCreate();
		insert.setTableName(aTabla);
		for (int i = 0; i < aColumnas.length; i++)
			insert.addValues(aColumnas[i], aValores[i]);
		insert.execute(con);
	}

	private String fila(String aSQL) throws Exception {
		// Only the first row is read; columns are joined by single spaces, and SQL NULL appears as
		// the text null.
		ResultSet rs = con.createStatement().executeQuery(aSQL);
		rs.next();
		StringBuffer fila = new StringBuffer();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
			fila.append(i > 1 ? " " : "").append(rs.getString(i));
		return fila.toString();
	}
}
