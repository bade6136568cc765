/*
 * Keeps JDBC connections on a stack for reuse, with settings read from servlet context init
 * parameters by setConfig. getConnection opens a new connection only when none is idle, the
 * maximum has not been reached and no other open is in progress. Otherwise it waits up to
 * tiempoEspera milliseconds for one to be freed. Connections are checked with a test query both
 * when taken from the stack and when returned. Failed ones are closed, and the count drops so a
 * waiter is woken.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Stack;

import javax.servlet.ServletConfig;

/**
 * Pool of JDBC connections to the database.
 */
public class PoolConnection implements IPoolConnection {

	/**
	 * Holds only connections that passed validation when freed; the last one returned is the first
	 * reused.
	 */
	private Stack conexLibres = new Stack();
	private String driver;
	private int maxConnections;
	/**
	 * Counts open connections, idle and checked out alike.
	 */
	private int totalConnections = 0;
	private String url;
	/**
	 * Static, so the flag is shared by all pool instances; while it is set, getConnection waits
	 * instead of opening.
	 */
	private static boolean creandoConexion = false;
	private int isolationLevel = Connection.TRANSACTION_READ_COMMITTED ;
	private long tiempoEspera = 10000;
	/**
	 * Optional SQL from SQL_AL_CREAR, run once on each new connection.
	 */
	private String execSql = null;
	private User usuario;
	/**
	 * Number of threads currently inside the wait in getInternalConnection.
	 */
	private int waitCount = 0;
			
	public void setConfig(ServletConfig aConf) throws ExceptionDS{
		loadProperties(aConf);
	}

	/**
	 * Closes idle connections only; close errors are ignored.
	 */
	public void finalizar(){
		while ( !conexLibres.isEmpty()){
			try{
				((Connection)conexLibres.pop()).close();
			}
			catch(SQLException e){}
		}
	}
		
	public final synchronized Connection getConnection()
		throws ExceptionDS{
		Connection con = null;
		try{
			// Example: with maxConnections 5, totalConnections 5 and an empty stack, the caller
			// goes to getInternalConnection and waits.
			if (conexLibres.empty() && (totalConnections < maxConnections) && !creandoConexion)
			{
				con = getNewConnection();
			}
			else
			{
				con = getInternalConnection();
			}
			return con;
		}catch( ExceptionDS e1){
			throw e1;
		}catch(Exception e2){
			throw new ExceptionDS(e2.getMessage());
		}
	}
	
	private Connection getNewConnection()
		throws ExceptionDS{
		Connection conex = null;
		PreparedStatement ps;
		creandoConexion = true;
		try{
			Class.forName(driver);
			conex = DriverManager.getConnection(url, usuario.getId(),usuario.getPasswd());
			conex.setTransactionIsolation(isolationLevel);
			if(execSql != null){
				ps = conex.prepareStatement(execSql);
				ps.execute();
				ps.close();
			}
		}catch (ClassNotFoundException e1){
			throw new ExceptionDS(
				"JDBC Driver Inexistente.  \n" + e1.getMessage());
		}catch (SQLException e2){
			// A connection opened before the failure is closed, with its statement.
			if (conex != null)
				try {
					conex.close();
				} catch (SQLException e) {
				}
			throw new ExceptionDS(
				"Error en la Conexión a la base de datos.   \n" +
				"Driver: " + driver + "\n" +
				"URL: " + url + "\n" + 
				"User  " + usuario.getId() + "\n" +
				e2.getMessage());
		}catch(Exception e3){
			throw new ExceptionDS(e3.getMessage());
		}finally{
			// Cleared on both success and failure, so later calls can still open connections.
			creandoConexion = false;
		}
		// Counted only after a successful open, so a failed attempt takes no capacity.
		totalConnections++;
		return (conex);		
	}
	
	private synchronized Connection getInternalConnection()
		throws ExceptionDS{
		// A new caller also waits while others are already waiting, even if a connection is idle.
		// An interrupt is swallowed. After the timeout or a notify, an empty stack ends in an
		// exception.
		if (waitCount > 0 || conexLibres.empty()){
			try
			{
				waitCount++;
				wait(tiempoEspera); 
			}
			catch (InterruptedException e)
			{ }
			finally
			{
				waitCount--;
			}
			if (conexLibres.empty()){
				throw new ExceptionDS("No hay mas conexiones a la base de datos");
			}
		}
		return popConnection();
	}
	
	private Connection popConnection()
		throws ExceptionDS{
		Connection con;
		// Pops idle connections and closes each one that fails validation. If the stack drains
		// this way, a replacement is opened. Each discarded connection has already lowered
		// totalConnections.
		do{
			if (!conexLibres.empty()){
				con = (Connection)conexLibres.pop();
			}else{
				throw new ExceptionValidacion(null,"No se pudo tomar una conexion del Pool");
			}
			if(isValid(con)){
				return con;
			}else{
				borrarConnection(con);
			}
		}while (!conexLibres.empty());
		return getNewConnection();
	}
	
	private boolean isValid(Connection connection){
		boolean notValid = notConnectionOK(connection);
		return !notValid;
	}

	private boolean notConnectionOK(Connection aConn){
		Statement test=null;
		try{
			if(aConn.isClosed()){
				return true;
			}
			test=aConn.createStatement();
			// Any exception, including a missing table, marks the connection as not OK; the schema
			// string is prepended exactly as returned.
			test.execute("Select oid_con from " + Aplicacion.getAplicacion().getSchema() + "jkConexion");
			test.close(); 
			return false;
		}catch(Exception db){
			if(test!=null){
				try{
					test.close();
				}catch(Exception t) {}		
			}
			return true;
		}
	}
	
	public int getTotalCount(){
		return totalConnections;
	}

	public int getNbrAvailable(){
		return conexLibres.size();
	}

	public int getNbrCheckedOut(){
		// Example: 5 open and 2 idle gives 3 checked out.
		return totalConnections - conexLibres.size();
	}

	void decrementConnections(){
		totalConnections--;
		// Called here only from synchronized methods, as notify requires; wakes one waiting
		// thread.
		notify();
	}

	public void freeConnection(Connection aCon){
		freeConnectionPriv(aCon);
	}
	
	/**
	 * Before reuse, a pending transaction is committed, autocommit is restored and read-only is
	 * cleared. A failed commit is logged, and the connection is closed instead of pooled.
	 */
	private synchronized void freeConnectionPriv(Connection pcon){
		// A pending transaction is committed here; a read-only flag is cleared only when it was
		// set.
		if(isValid(pcon)){
			try{
				if(!pcon.getAutoCommit()){
					pcon.commit();
					pcon.setAutoCommit(true);
				}
				pcon.setReadOnly(false);
			}catch(SQLException e1){
				System.out.println("No pudo hacer un commit para cerrar una transaccion");
				borrarConnection(pcon);
				return;
			}
			conexLibres.push(pcon);
			// Wakes one thread waiting in getInternalConnection.
			notify();
		}else{
			borrarConnection(pcon);
		}	
	}

	private void borrarConnection(Connection pcon){
		try{
			pcon.close();
		}catch(Exception e){}finally{
			decrementConnections();			
		}
	}
	
	private void loadProperties(ServletConfig aConf) throws ExceptionDS {
		driver = aConf.getServletContext().getInitParameter("JDBC");
		url = aConf.getServletContext().getInitParameter("Database");
		String user = aConf.getServletContext().getInitParameter("User");
		String passwd = aConf.getServletContext().getInitParameter("Password");
		// The password is passed through the application's decode before it is stored.
		passwd = Aplicacion.getAplicacion().decode(passwd);
		usuario = new User(user,passwd);
		// MaxConnections is required; a missing or non-numeric value throws NumberFormatException
		// out of setConfig.
		maxConnections = (new Integer(aConf.getServletContext().getInitParameter("MaxConnections")).intValue());
		try{
			// ISOLATION and TiempoEspera are optional; when either is missing or invalid, its
			// field default is kept.
			isolationLevel = (new Integer(aConf.getServletContext().getInitParameter("ISOLATION")).intValue());
		}catch(Exception e){}
		try{
			tiempoEspera = (new Integer(aConf.getServletContext().getInitParameter("TiempoEspera")).longValue());
		}catch(Exception e){
		}
		execSql = aConf.getServletContext().getInitParameter("SQL_AL_CREAR");
	}
	class User{
		  private String id;
		  private String passwd;
		  public User(String id,String passwd){
			  this.id = id;
			  this.passwd = passwd;
		  }
		  public String getId(){
			  return id;
		  }
		  public String getPasswd(){
			  return passwd;
		  }
	}
}
