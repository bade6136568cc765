/*
 * Implements the connection source by delegating to a container DataSource found through JNDI.
 * setConfig must run before getConnection: it looks up java:comp/env, then the name held in the
 * servlet context init parameter DataSource. freeConnection just closes the connection, and the
 * three count methods always report 0.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletConfig;
import javax.sql.DataSource;

public class DataSourceManager implements IPoolConnection {

	private DataSource ds;

	public Connection getConnection() throws ExceptionDS{
		try {
					return ds.getConnection(); 
			} catch (SQLException e) {
				throw new ExceptionDS(e,e.toString());
			} 
	}
	
	public void freeConnection(Connection aConexion){
		try {
			aConexion.close();
		} catch (SQLException e){ 
			// Close failures are only printed, so callers never see them.
			e.printStackTrace();
		}
		
    }

	public void setConfig(ServletConfig aConf) throws ExceptionDS {
		try { 
			Context ctx = new InitialContext();
			Context envCtx = (Context) ctx.lookup("java:comp/env");
			String nombreDatasource = aConf.getServletContext().getInitParameter("DataSource");
			ds = (DataSource) envCtx.lookup(nombreDatasource);
			
		} catch (Exception e) {
			throw new ExceptionDS(e,e.toString());
		}
	}

	
	public void finalizar(){
		// getConnection cannot work again until setConfig runs.
		ds=null;
	}

 	public int getTotalCount(){
 		return 0;
 	}
 	
 	public int getNbrAvailable(){
 		return 0;
 	}
 	
 	public int getNbrCheckedOut(){
 		return 0;
 	}
 	

}
