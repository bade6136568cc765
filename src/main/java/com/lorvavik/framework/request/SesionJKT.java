/*
 * Keeps one user's state across requests: an attribute map, a cache of object servers, the login,
 * the current connection and operation, an ID and the last access time. Object servers are built
 * on first lookup and reused until freeObjectServer empties the cache. The company schema comes
 * from the login, while the security schema is application-wide.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.da.ObjectServer;
import com.lorvavik.framework.da.ObjectServerAbs;
import com.lorvavik.framework.da.ObjectServerMC;
import com.lorvavik.framework.patterns.clasificadores.IMetaClass;
import com.lorvavik.framework.seguridad.bm.ILogin;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.xmlreader.ISystemConfig;

import java.security.SecureRandom;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SesionJKT implements ISesion {
	private HashMap atributos = new HashMap();
	private Map objectServers = new HashMap();
	private IOperation currentOper;
	private Connection currentConn;
	private ILogin login;
	private Long sesionID;
	private long lastAccess;
	
	public SesionJKT() {
		// The ID is a random long from SecureRandom, so it may be negative or zero.
		Random random = new SecureRandom();
		sesionID = new Long(random.nextLong());
		refreshLastAccess();
	}	
	
	public SesionJKT(Long aSesionID) {
		sesionID = aSesionID;
		refreshLastAccess();
	}
	
	public void putAttribute(String aKey, Object aValue) {
		atributos.put(aKey, aValue);
	}
	
	public Object getAttribute(String aKey) {
		return atributos.get(aKey);
	}

	/**
	 * Stored as epoch milliseconds; getLastAccess wraps the value in a new Date on each call.
	 */
	public void refreshLastAccess() {
		lastAccess = System.currentTimeMillis();
	}
	
	public Date getLastAccess() {
		return new Date(lastAccess);
	}
	
	public void remove(String aKey) {
		atributos.remove(aKey);
	}	
	
	public IObjectServer getObjectServer(Class aClase) throws ExceptionDS {
		IObjectServer server = (IObjectServer)objectServers.get(aClase);
		if (server == null) {
			server = ObjectServer.getNewObjectServer(aClase, this);
			objectServers.put(aClase, server);
		}
		return server;
	}
	
	public IObjectServer getObjectServer(String aNickName) throws ExceptionDS {
		ISystemConfig conf = Aplicacion.getAplicacion().getSystemConfig(aNickName);
		// Takes the class of the object Aplicacion.getNewObject returns for the configured class,
		// so this lookup shares its cache entry with a lookup by that class.
		Class clase = Aplicacion.getAplicacion().getNewObject(conf.getClase()).getClass();
		return getObjectServer(clase);
	}
	
	public IObjectServer getObjectServer(String aNickName, IMetaClass aMeta) throws ExceptionDS {
		// The key is the nickname plus the trimmed code: "Cli" with code " 01 " gives "Cli01".
		String nick = aNickName + aMeta.getCodigo().trim();
		IObjectServer serverMC = (ObjectServerMC)objectServers.get(nick);
		if (serverMC == null) {
			serverMC = ObjectServerMC.getNewObjectServerMC(aNickName, this, aMeta);
			objectServers.put(nick, serverMC);
		}
		return serverMC;
	}
	
	public IObjectServer getAbstractObjectServer() {
		// Not cached: each call builds a new abstract object server.
		return ObjectServerAbs.getNewObjectServerAbs(this);
	}
		
	public ILogin getLogin() {
		return login;
	}
	
	public void setLogin(ILogin aLogin) {
		login = aLogin;
	}
	
	public void setConnection(Connection aCon) {
		currentConn = aCon;
	}	
	
	public Connection getConnection() {
		return currentConn;
	}
	
	public IOperation getOperation() {
		return currentOper;
	}	
	
	public void setOperation(IOperation aOper) {
		currentOper = aOper;
	}
	
	public Long getSesionID() {
		return sesionID;
	}	
	
	public String getSchema()  throws ExceptionDS {
		// Needs a login to be set; with none, this throws NullPointerException.
		return login.getCurrentEmpresa().getSchema();
	}
	
	public String getSchemaSeguridad()  {
		return Aplicacion.getAplicacion().getSchema();
	}
	
	public void freeResources() {
		// Attributes are cleared too, while the login, connection, operation and ID are kept.
		freeObjectServer();
		atributos.clear();
	}
	
	public void freeObjectServer() {
		ObjectServer obs = null;
		// Clears each cached server, then empties the map so that later lookups build new servers.
		for (Iterator i = objectServers.values().iterator(); i.hasNext(); ) {
			obs = (ObjectServer) i.next();
			obs.clear();
		}
		objectServers.clear();				
	}	
	
	public Map getObjectServers() {
		// Returns the live cache, so changes made by the caller affect this session.
		return objectServers;
	}
}
