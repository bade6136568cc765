/*
 * Hands out numbers on SQL Server by inserting a dummy row into a per-name table with an identity
 * column and reading back the value just generated. Any failure of the insert or the read leads to
 * createTable, which builds the table and an index on its number column; getNumero then calls
 * itself. Both methods use the schema and the connection of the session set through setSesion.
 */
package com.lorvavik.framework.persistence.numeradores;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.persistence.DBPool;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class SQLServerNumerator implements INumerator {
	private final String PREFIX = "JKNUM";
	private ISesion sesion;
	public SQLServerNumerator() {
		
	}
	
	public int getNumero(String aArg) throws ExceptionDS {
		int ultPunto = aArg.lastIndexOf('.')+1;
		String nomTabla = null;
		if (ultPunto != -1)
			nomTabla = PREFIX+aArg.substring(ultPunto);
		else
			nomTabla = PREFIX+aArg;
		int oid = 0;
		try {
			StringBuffer text = new StringBuffer();
			text.append("insert into "+sesion.getSchemaSeguridad()+nomTabla + " with (rowlock) ");
			text.append(" (dumy) values (0) ");
			DBPool db=new DBPool();
			PreparedStatement qIns = db.getPreparedStatement(sesion.getConnection(), text.toString());
			qIns.executeUpdate();
			Statement st = sesion.getConnection().createStatement();
			// @@identity gives the last identity value generated on this connection, so it has to
			// run on the same connection right after the insert.
			ResultSet rs = st.executeQuery("select @@identity");
			if (rs.next())
				oid = rs.getInt(1);
			rs.close();
			st.close();
		} catch (Exception e) { 
			 // the numerator table is assumed missing: create it and retry
			 System.out.println("SE CREO UNA NUEVA TABLA DE NUMERADOR: " + nomTabla);
			 try {
			 	createTable(nomTabla);
			 	} catch (Exception ex) {
			 		throw new ExceptionDS(ex, ex.toString());
			 	}
			 oid = getNumero(aArg);
		}
		return oid;
	}
	
	private void createTable(String nomTabla) throws Exception {
		StringBuffer sb = new StringBuffer();
		String init = Aplicacion.getAplicacion().getSystemParameter("initIdentity");
		Integer value = new Integer(init);
		// With initIdentity "1000" the identity column starts at 1000 and grows by 1, giving 1000,
		// 1001 and so on.
		sb.append("create table "+sesion.getSchemaSeguridad()+nomTabla+"(num int identity ("+value.intValue()+", 1) primary key, dumy bit)");
		Statement st = sesion.getConnection().createStatement();
		try {
			st.execute(sb.toString());
		} finally {
			st.close();
		}
		sb = new StringBuffer();
		sb.append("create index PK"+nomTabla + " on " + sesion.getSchemaSeguridad()+nomTabla+"(num)");
		st = sesion.getConnection().createStatement();
		try {
			st.execute(sb.toString());
		} finally {
			st.close();
		}
	}

	public void setSesion(ISesion aSes) {
		sesion = aSes;
	}
}
