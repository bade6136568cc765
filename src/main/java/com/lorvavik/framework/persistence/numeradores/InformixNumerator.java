/*
 * Hands out numbers on Informix by inserting a dummy row into a per-name counter table with a
 * serial column and reading back the serial assigned. On any failure, getNumero has createTable
 * build that table, with the serial starting at the initIdentity system parameter, and then calls
 * itself again. Call setSesion first, since both methods take the schema prefix and the connection
 * from the session.
 */
package com.lorvavik.framework.persistence.numeradores;

import com.informix.jdbc.IfxStatement;
import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.persistence.DBPool;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.PreparedStatement;
import java.sql.Statement;

public class InformixNumerator implements INumerator {
	private final String PREFIX = "JKNUM";
	private ISesion sesion;
	
	public int getNumero(String aArg) throws ExceptionDS {
		// For "a.b.Cliente" this is the index after the last dot, so the table name becomes
		// "JKNUMCliente"; with no dot it is 0, and substring keeps the whole argument.
		int ultPunto = aArg.lastIndexOf('.')+1;
		String nomTabla = null;
		if (ultPunto != -1)
			nomTabla = PREFIX+aArg.substring(ultPunto);
		else
			nomTabla = PREFIX+aArg;
		int oid = 0;
		try {
			StringBuffer text = new StringBuffer();
			text.append("insert into "+sesion.getSchemaSeguridad()+nomTabla);
			text.append(" (dumy) values (0) ");
			DBPool db=new DBPool();
			PreparedStatement qIns = db.getPreparedStatement(sesion.getConnection(), text.toString());
			qIns.executeUpdate();
			oid = ((IfxStatement)qIns).getSerial();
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
	
	private void createTable(String tabla) throws Exception {
		String init = Aplicacion.getAplicacion().getSystemParameter("initIdentity");
		int value = new Integer(init).intValue();
		Statement st = sesion.getConnection().createStatement();
		try {
			st.execute("create table "+sesion.getSchemaSeguridad()+tabla+"(num serial ("+value+") primary key, dumy int) lock mode row");
		} finally {
			st.close();
		}
	}	
	
	public void setSesion(ISesion aSes) {
		sesion = aSes;
	}	
}
