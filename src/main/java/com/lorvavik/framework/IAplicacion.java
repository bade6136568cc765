/*
 * Declares the application-wide services: error texts by code, sessions, creating objects by class
 * name or Class, JDBC connections and schema, system configurations and parameters, string
 * encoding, LDAP user checks, mail, labels and customizing data.
 */
package com.lorvavik.framework;

import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.patterns.IComportamiento;
import com.lorvavik.framework.request.IEventBusiness;
import com.lorvavik.framework.request.IOperation;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.seguridad.ILdapConfiguration;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.MapDS;
import com.lorvavik.framework.xmlreader.ISystemConfig;
import com.lorvavik.framework.xmlreader.Param;
import com.lorvavik.framework.xmlreader.XMLEntity;
import com.lorvavik.framework.xmlreader.XMLEntityCustomRest;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;

public interface IAplicacion {
	/**
	 * Rule validators fetch texts here by numeric code and put the field name at the first XXX, so
	 * each text they use must contain that marker.
	 */
	public String getError(String aCodigo) throws ExceptionValidacion;
	public ISesion getSesion(IEventBusiness anEvent, MapDS aMap,IOperation aNames) throws ExceptionDS;
	/**
	 * Object servers use this overload for the rule, database and factory class names taken from
	 * their configuration; a name ending in .xml is handled without it.
	 */
	public Object getNewObject(String aClass) throws ExceptionDS;
	/**
	 * Object servers create each persistent instance of their managed class through this overload.
	 */
	public Object getNewObject(Class aClass) throws ExceptionDS;
	public Object findNewObject(String aClass) throws ExceptionDS;

	/**
	 * A connection obtained here is handed back through freeConnection.
	 */
	public Connection getConnection() throws ExceptionDS ;
	public String getSchema();

	public void finalizar();
	public void freeConnection(Connection aConn);

	public IEventBusiness getEventBusiness(String aClass) throws ExceptionDS ;
	/**
	 * Object servers pass either a nickname or the simple class name, the text after the last dot,
	 * so a.b.Pedido asks for Pedido.
	 */
	public ISystemConfig getSystemConfig(String aClass) throws ExceptionDS;
	public String getSystemParameter(String aParam) throws ExceptionDS;

	public Param getParam(String aModule, String aClass) throws ExceptionDS;
	public XMLEntity getParameters();

	public void freeSesion(Long aId);

	public Collection getConnectedUsers();

	public String encode(String aString) throws ExceptionDS;
	public String decode(String aString) throws ExceptionDS;

	public ILdapConfiguration getLdapConfiguration() throws ExceptionDS;
	public boolean checkUserLdapInGroup(String aUserId) throws ExceptionDS;
    public boolean checkUserLdap(String aUserId, String aPassword) throws ExceptionDS;

	public List getParametros(String aClase);
	public IComportamiento getImpComportamiento(Parametro aParametro) throws ExceptionDS;
	public ServletConfig getContext();
	public String resolveTableSchema(ISesion aSes, String aTabla) throws ExceptionDS;
	public void enviarMail(ISesion aSesion, String aFrom, List aListaIntersados, String aSubject, String aTexto, List aAttachs) throws ExceptionDS;
    public List getPersistentes(String aClase) throws ExceptionDS;
    public Map getLabels(String aIdioma, String aGroupName) throws ExceptionDS;
    public XMLEntity getCustomizing(String aEventBusiness) throws ExceptionDS;

    /**
     * Le e instancia la clase sobre el xml Customizing para esa clase
     */
    public Collection getCustomizingRestricciones(String aEventBusiness, String aNickName) throws ExceptionDS;
    public XMLEntityCustomRest getCustomizingRestricciones(String aEventBusiness, String aFrom, String aTo) throws ExceptionDS;
}
