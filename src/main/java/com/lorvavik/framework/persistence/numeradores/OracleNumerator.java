/*
 * Hands out numbers on Oracle from a per-name sequence by selecting its NEXTVAL from sys.dual.
 * When the select fails for any reason, createTable creates the sequence starting at the
 * initIdentity system parameter, and getNumero then calls itself again. The session given to
 * setSesion supplies the schema prefix and the connection for both steps.
 */
package com.lorvavik.framework.persistence.numeradores;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.persistence.DBPool;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class OracleNumerator implements INumerator {
	private final String PREFIX = "JKNUM";
	private ISesion sesion;
	public OracleNumerator() { 
		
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
			text.append("select "+sesion.getSchemaSeguridad()+nomTabla+".NEXTVAL ");
			text.append(" from  sys.dual");
			DBPool db=new DBPool();
			PreparedStatement qSel = db.getPreparedStatement(sesion.getConnection(), text.toString());
			ResultSet rs = qSel.executeQuery();
			// If the query returns no row, oid keeps its initial 0 and that is what gets returned.
			if (rs.next()){
			   oid = rs.getInt(1);
			};
			 rs.close();
			
		} catch (Exception e) { 
			 // the sequence is assumed missing: create it and retry
			 System.out.println("SE CREO UNA NUEVA TABLA DE NUMERADOR: " + nomTabla);
			 try {
			 	createTable(nomTabla);
			 	} catch (Exception ex) {
			 		// Failures while creating reach the caller wrapped in ExceptionDS, for example
			 		// a non-numeric initIdentity or a sequence that already exists.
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
		
		sb.append("create sequence "+sesion.getSchemaSeguridad()+nomTabla+" INCREMENT BY 1 START WITH "+value.intValue());
		Statement st = sesion.getConnection().createStatement();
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
