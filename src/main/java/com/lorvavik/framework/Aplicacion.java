/*
 * Holds the framework's single application object, which is built once from a servlet config. It
 * serves configuration lookups, database connections, LDAP checks and user sessions to the rest of
 * the code. init creates the instance, and initPriv wires up the connection pool and the LDAP
 * classes named in init params. initPriv then loads Configuracion and the security-table, error,
 * language and customizing XML trees, which later calls read through getAplicacion. getSesion ties
 * a request to a session in the shared sesiones map, logging the user in when the session is
 * unknown, and attaches a pooled connection that freeSesion or freeConnection later returns.
 */
package com.lorvavik.framework;

import com.lorvavik.framework.da.IPoolConnection;
import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.patterns.IComportamiento;
import com.lorvavik.framework.request.IEventBusiness;
import com.lorvavik.framework.request.IOperation;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.request.SesionJKT;
import com.lorvavik.framework.seguridad.ILdap;
import com.lorvavik.framework.seguridad.ILdapConfiguration;
import com.lorvavik.framework.seguridad.bm.Login;
import com.lorvavik.framework.services.IUtilMail;
import com.lorvavik.framework.services.UtilMail;
import com.lorvavik.framework.util.ClassHandler;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.IEncryptable;
import com.lorvavik.framework.util.MapDS;
import com.lorvavik.framework.xmlreader.ISystemConfig;
import com.lorvavik.framework.xmlreader.Param;
import com.lorvavik.framework.xmlreader.XMLEntity;
import com.lorvavik.framework.xmlreader.XMLEntityCustomRest;
import com.lorvavik.framework.xmlreader.digester.ErrorReader;
import com.lorvavik.framework.xmlreader.digester.IdiomaRecursoReader;
import com.lorvavik.framework.xmlreader.digester.TablasSegReader;
import com.lorvavik.framework.xmlreader.digester.bl.CustomizingReader;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletConfig;

public class Aplicacion implements IAplicacion {

    /**
     * Set by init and cleared by finalizar or by a failed init, so getAplicacion returns null
     * until init runs and again after finalizar.
     */
    private static Aplicacion aplic = null;
    /**
     * Open sessions keyed by their Long session ID; it is a concurrent map, so requests can read
     * and write it at the same time.
     */
    private Map sesiones = new ConcurrentHashMap();
    private ClassHandler classHandler = new ClassHandler();
    private Configuracion configuracion = new Configuracion();
    private XMLEntity tablasSeg;
    private XMLEntity errores;
    private XMLEntity idiomaRecurso;
    private XMLEntity customizing;
    private ServletConfig context;
    private IPoolConnection pool;
    private ILdapConfiguration ldapConfiguration;
    private ILdap ldap;

    /**
     * Only the first call builds the singleton; later calls return at once, even with another
     * config. aplic and context are set before initPriv because Configuracion.execute reads them
     * back through getAplicacion().getContext(). If initPriv throws, aplic is cleared, so a later
     * init call tries again.
     */
    public static void init(ServletConfig aConf) throws ExceptionDS {
        if (aplic != null) {
            return;
        }
        aplic = new Aplicacion();
        aplic.context = aConf;
        boolean iniciada = false;
        try {
            aplic.initPriv(aConf);
            iniciada = true;
        } finally {
            if (!iniciada)
                aplic = null;
        }
    }

    /**
     * The pool class comes from a servlet-context init parameter, while the two LDAP classes come
     * from the servlet's own init parameters. The LDAP object is built after its configuration so
     * that setLdapConfiguration receives a configured object. If any step throws, the trees loaded
     * after it stay unset and init discards the instance.
     */
    private void initPriv(ServletConfig aConf) throws ExceptionDS {

        String className = aConf.getServletContext().getInitParameter("PoolConexiones");
        pool = (IPoolConnection) aplic.getNewObject(className); 
        pool.setConfig(aConf);

        String classNameLdapConf = aConf.getInitParameter("LdapConfiguration");
        ldapConfiguration = (ILdapConfiguration) aplic.getNewObject(classNameLdapConf);
        ldapConfiguration.setConfig(aConf);

        String classNameLdap = aConf.getInitParameter("Ldap");
        ldap = (ILdap) aplic.getNewObject(classNameLdap);
        ldap.setLdapConfiguration(ldapConfiguration);

        configuracion.execute(aConf);

        TablasSegReader seg = new TablasSegReader();
        tablasSeg = seg.execute(aConf);

        ErrorReader er = new ErrorReader();
        errores = er.execute(aConf);

        IdiomaRecursoReader reader = new IdiomaRecursoReader();
        idiomaRecurso = reader.execute(aConf);

        CustomizingReader cust = new CustomizingReader();
        customizing = cust.execute(aConf);
    }


    public static IAplicacion getAplicacion() {
        return aplic;
    }


    private Aplicacion() {


    }

    /**
     * Looks the key up among the children of the errors tree and returns its description; an
     * unknown key raises ExceptionValidacion rather than returning null.
     */
    public String getError(String aKey) throws ExceptionValidacion {
        XMLEntity error = (XMLEntity) errores.getHijo(aKey);
        if (error == null) {
            throw new ExceptionValidacion(
                "No se encontro mensaje de error para: " + aKey);
        }

        return error.getDescripcion();
    }


    /**
     * Finds the session stored under the "sesionID" request param. Any error while reading it is
     * swallowed, and the finally block decides what happens next. An unknown or unreadable ID
     * means: return null when the event invalidates; use the new session's own ID when the event
     * creates sessions; otherwise log in with the "certificado" param and store under the
     * request's ID, or, with no readable ID, keep the session for this request alone.
     */
    public ISesion getSesion(IEventBusiness ev, MapDS aParams, IOperation oper)
        throws ExceptionDS {
        Connection con = null;

        ISesion sesion = null;

        Long sesionID = null;
        try {
            sesionID = aParams.getLong("sesionID");
            sesion = (ISesion) sesiones.get(sesionID);
        } catch (Exception e) {
        } finally {
            if (sesion == null) {

                // Returning here, inside finally, skips the connection, map and refresh steps
                // below, so the caller gets null and the operation is given no session.
                if (ev.getInvalidate())

                    return null;

                // A session logged in again keeps the request's ID, the key it is stored and freed
                // under.
                sesion = (ev.getCreateNewSesion() || sesionID == null) ? new SesionJKT() : new SesionJKT(sesionID);
                // Example: sesionID 42 is not in the map and the event neither invalidates nor
                // creates sessions, so a SesionJKT with ID 42 is built and logged in. Further down
                // it is stored under 42 with the connection opened here.
                if (ev.getCreateNewSesion()) {
                    sesionID = sesion.getSesionID();
                } else {
                    con = getConnection();
                    oper.setSesion(sesion);
                    sesion.setConnection(con);
                    String certificado =
                        aParams.getString("certificado");
                    // A failed log-in hands its connection back, as no caller gets the session.
                    boolean logeado = false;
                    try {
                        new Login().logUser(certificado, sesion);
                        logeado = true;
                    } finally {
                        if (!logeado)
                            freeConnection(con);
                    }
                }
            }

            if (sesion == null) {
                throw new ExceptionValidacion(
                    "El tiempo de sesion se acabo. Por favor logeese de nuevo");
            }

        }
        // A session found in the map, or one just created for a createNewSesion event, gets a
        // fresh pooled connection here; the log-in path reuses the connection it already opened.
        if (con == null) {
            con = getConnection();
        }

        // A session with no ID is handed back but not stored, so freeSesion can never find it.
        if (sesionID != null)
            sesiones.put(sesionID, sesion);
        sesion.refreshLastAccess();

        // The connection is set again on each call, including on a session found in the map.
        sesion.setConnection(con);

        oper.setSesion(sesion);
        return sesion;
    }




    /**
     * Removes the session from the map before freeing its resources, so other requests stop
     * finding it; an unknown ID does nothing.
     */
    public void freeSesion(Long aSesionID) {

        ISesion sesion = (ISesion) sesiones.remove(aSesionID);

        if (sesion != null) {
            sesion.freeResources();
            sesion = null;
        }
    }


    /**
     * Returns the map's live values view, not a copy, so it reflects sessions added or freed after
     * the call.
     */
    public Collection getConnectedUsers() {
        return sesiones.values();
    }

    public Object getNewObject(String aClassName) throws ExceptionDS {
        return classHandler.getClassInstance(aClassName);
    }

    public Object getNewObject(Class aClass) throws ExceptionDS {
        return classHandler.getClassInstance(aClass);
    }

    /**
     * Two-step lookup: the nickname is a system-parameter name whose description is a class name,
     * and that class is then instantiated. An unknown nickname throws ExceptionValidacion from
     * getSystemParameter.
     */
    public Object findNewObject(String aNickName) throws ExceptionDS {
        String clase = getSystemParameter(aNickName);
        return getNewObject(clase);
    }

    public Connection getConnection() throws ExceptionDS {
        return pool.getConnection();
    }


    public void freeConnection(Connection aConn) {

        pool.freeConnection(aConn);

    }

    /**
     * Reads the "schemaBD" init parameter from the servlet context; this one schema is shared by
     * all sessions, and resolveTableSchema uses it for tables listed in the security tables.
     */
    public String getSchema() {

        return aplic.getInitParameter("schemaBD");
    }

 

    /**
     * Closes the pool and clears the singleton, so getAplicacion returns null and a later init
     * builds a new instance.
     */
    public void finalizar() {
        pool.finalizar();
        pool = null;
        aplic = null;
    }

    /**
     * This counter and the two below are read straight from the pool, so they must not be called
     * after finalizar.
     */
    public int getTotalCount() {
        return pool.getTotalCount();
    }

    public int getNbrAvailable() {
        return pool.getNbrAvailable();
    }

    public int getNbrCheckedOut() {

        return pool.getNbrCheckedOut();

    }


    /**
     * The lookup runs before validation, so a missing parameter is returned as null when
     * validation is off.
     */
    public Param getParam(String aParam, String aInvoker) throws ExceptionDS {
        Param value = (Param) configuracion.getParametros().getHijo(aParam);

        boolean validar = true;
        // Validation is off only when the "validarParametros" system parameter exists and
        // Boolean.valueOf reads it as false, which is any text other than "true" in any case. A
        // missing parameter throws, the catch keeps validar true, and the checks apply. Example:
        // "TRUE" keeps validation on, while "yes" or "0" turns it off.
        try {
            String property =
                aplic.getSystemParameter("validarParametros");
            validar = (Boolean.valueOf(property)).booleanValue();
        } catch (Exception e) {

        }
        if (!validar) {
            return value;
        }
        if (value == null) {
            throw new ExceptionValidacion(null,
                "El parametro: " + aParam
                    + " no esta definido en el archivo XML");
        }

        // A defined parameter is still refused when isAllowed rejects aInvoker, the name the
        // message reports as the calling class.
        if (!value.isAllowed(aInvoker)) {
            throw new ExceptionValidacion(null, "La clase " + aInvoker
                + " no tiene permitido el acceso al parametro: " + aParam);
        }

        return value;
    }



    /**
     * Operations are the EventBusiness objects read from the operaciones XML; an unknown name
     * throws rather than returning null.
     */
    public IEventBusiness getEventBusiness(String aClassName)
        throws ExceptionDS {
        IEventBusiness event =
            (IEventBusiness) configuracion.getOperaciones().getHijo(aClassName);

        if (event == null) {
            throw new ExceptionValidacion(null, "Operacion no definida: "
                + aClassName);
        }

        return event;

    }

    public String getInitParameter(String aName) {
        return context.getServletContext().getInitParameter(aName);
    }


    /**
     * Same lookup pattern over the persistentes tree: a class name that is not defined raises
     * ExceptionValidacion.
     */
    public ISystemConfig getSystemConfig(String aClassName) throws ExceptionDS {
        ISystemConfig config =
            (ISystemConfig) configuracion.getPersistentes().getHijo(aClassName);
        if (config == null) {
            throw new ExceptionValidacion(null, "Clase no definida: "
                + aClassName);
        }

        return config;
    }


    /**
     * Resources are name/description pairs from the resources XML; the description is returned,
     * and a missing name throws.
     */
    public String getSystemParameter(String aName) throws ExceptionValidacion {
        XMLEntity value = (XMLEntity) configuracion.getResources().getHijo(aName);
        if (value == null) {
            throw new ExceptionValidacion(null, "Parametro del sistema: "
                + aName + " no definido.");
        }
        return value.getDescripcion();
    }


    public XMLEntity getParameters() {
        return configuracion.getParametros();
    }


    /**
     * The encryption class is named by the "Encryptable" servlet-context init parameter, and a new
     * instance is made on each call. decode below does the same, so both use whatever class is
     * configured at call time.
     */
    public String encode(String aEncode) throws ExceptionDS {
        String classNameEnc =
            context.getServletContext().getInitParameter("Encryptable");

        IEncryptable encryptable = (IEncryptable) getNewObject(classNameEnc);
        return encryptable.encode(aEncode);
    }

    public String decode(String aDecode) throws ExceptionDS {
        String classNameEnc =
            context.getServletContext().getInitParameter("Encryptable");

        IEncryptable encryptable = (IEncryptable) getNewObject(classNameEnc);
        return encryptable.decode(aDecode);
    }


    public ILdapConfiguration getLdapConfiguration() {
        return ldapConfiguration;
    }



    public boolean checkUserLdapInGroup(String aUserName) {
        return ldap.checkUserRole(aUserName);
    }

    public boolean checkUserLdap(String aUserName, String aPassword) {
        return ldap.checkUser(aUserName, aPassword);
    }

    /**
     * For a known form, the list returned is the one Configuracion holds, so changes to it are
     * seen by later callers; an unknown form gets a new empty list each time.
     */
    public List getParametros(String aForm) {
        List parametrosForm =
            (List) configuracion.getForms().get(aForm);
        if (parametrosForm == null) {
            parametrosForm = new ArrayList();
        }

        return parametrosForm;
    }

    /**
     * Finds the Param with the given code, takes its comportamiento entry keyed by the value
     * string, and resolves that entry's description through findNewObject as a system-parameter
     * nickname. Example: code "C" with value "V" uses comportamiento "V" of param "C", whose
     * description names the system parameter holding the class. The code must name a defined Param
     * and the value one of its comportamientos.
     */
    public IComportamiento getImpComportamiento(Parametro aParametro)
        throws ExceptionDS {
        Param param =
            (Param) configuracion.getParametros().getHijo(aParametro.getCodigo());

        XMLEntity entidad =
            (XMLEntity) param.getComportamientos().get(
                aParametro.getValorCadena());
        String clase = entidad.getDescripcion();

        return (IComportamiento) aplic.findNewObject(clase);
    }


    public ServletConfig getContext() {
        return context;
    }

    /**
     * Tables listed in the security-tables XML use the application schema, and all others use the
     * session's schema. The name is lowercased before the lookup, so "USUARIOS" matches an entry
     * stored as "usuarios", but only lowercase keys can ever match. When that XML was not loaded,
     * every table uses the session schema.
     */
    public String resolveTableSchema(ISesion aSesion, String aTab)
        throws ExceptionDS {
        String schema = null;
        if (tablasSeg != null
            && tablasSeg.getHijosMap().containsKey(aTab.toLowerCase())) {
            schema = aplic.getSchema();
        } else
            schema = aSesion.getSchema();

        return schema;
    }

    /**
     * The SMTP host is the "HOSTSMTP" parameter read for this session, and a new UtilMail is built
     * for each message.
     */
    public void enviarMail(ISesion aSesion, String aFrom, List aTo,
        String aSubject, String aText, List aFiles) throws ExceptionDS {

        String hostSmtp =
            (Parametro.getParametro("HOSTSMTP", aSesion, this)).getValorCadena();
        IUtilMail utilMail = new UtilMail(hostSmtp);
        utilMail.enviarMail(aFrom, aTo, aSubject, aText, aFiles);
    }

    /**
     * Returns the names of persistent configs that list the given observer, compared ignoring
     * case. Configs with no observer list are skipped, and a config naming the same observer twice
     * is added twice.
     */
    public List getPersistentes(String aObservador) throws ExceptionDS {

        List persistentes = new ArrayList();
        Iterator itPers =
            configuracion.getPersistentes().getHijos().iterator();
        while (itPers.hasNext()) {
            ISystemConfig config = (ISystemConfig) itPers.next();
            Collection observadores = config.getObservadoresNick();
            if (observadores == null) {
                continue;
            }
            Iterator itObs = observadores.iterator();
            while (itObs.hasNext()) {
                String observador = (String) itObs.next();
                if (observador.equalsIgnoreCase(aObservador)) {
                    persistentes.add(config.getName());
                }
            }
        }

        return persistentes;
    }

    /**
     * Finds the resource named aResource and, within it, the language aIdioma, both compared
     * ignoring case, then copies each label's value into a new map. The inner break stops at the
     * first matching language, but the outer loop keeps going, so a later resource with the same
     * name and that language replaces the earlier labels. No match yields an empty map. Example:
     * ("menu", "es") over a "Menu" resource with an "ES" child returns that child's labels.
     */
    public Map getLabels(String aResource, String aIdioma) throws ExceptionDS {
        Map labels = new HashMap();
        Map labelsEnt = new HashMap();

        Iterator itResources = idiomaRecurso.getHijos().iterator();
        while (itResources.hasNext()) {
            XMLEntity resource = (XMLEntity) itResources.next();
            if (!resource.getName().equalsIgnoreCase(aResource))
                continue;

            Iterator itIdiomas = resource.getHijos().iterator();
            while (itIdiomas.hasNext()) {
                XMLEntity idioma = (XMLEntity) itIdiomas.next();
                if (idioma.getName().equalsIgnoreCase(aIdioma)) {
                    labelsEnt = idioma.getHijosMap();
                    break;
                }
            }
        }

        Iterator itLabelsEnt = labelsEnt.keySet().iterator();
        while (itLabelsEnt.hasNext()) {
            String key = (String) itLabelsEnt.next();
            XMLEntity value = (XMLEntity) labelsEnt.get(key);
            labels.put(key, value.getValue());
        }

        return labels;
    }


    /**
     * A missing Customizing.xml tree throws, but an unknown business object returns null.
     */
    public XMLEntity getCustomizing(String aObjetoNeg) throws ExceptionDS {
        if (customizing == null)
            throw new ExceptionValidacion("Falta configurar Customizing.xml ");

        return (XMLEntity) customizing.getHijo(aObjetoNeg);

    }

    /**
     * Returns null when either the business object or the type is not defined; otherwise returns
     * the type's child entries.
     */
    public Collection getCustomizingRestricciones(String aObjetoNeg,
        String aTipo) throws ExceptionDS {
        XMLEntity objetoNegEntity = getCustomizing(aObjetoNeg);

        if (objetoNegEntity == null)
            return null;

        XMLEntity tipoEntity = (XMLEntity) objetoNegEntity.getHijo(aTipo);

        if (tipoEntity == null)
            return null;

        return tipoEntity.getHijos();

    }

    /**
     * Same walk one level deeper, returning the named restriction cast to XMLEntityCustomRest, or
     * null.
     */
    public XMLEntityCustomRest getCustomizingRestricciones(String aObjetoNeg,
        String aTipo, String aRest) throws ExceptionDS {
        XMLEntity objetoNegEntity = getCustomizing(aObjetoNeg);

        if (objetoNegEntity == null)
            return null;

        XMLEntity tipoEntity = (XMLEntity) objetoNegEntity.getHijo(aTipo);

        if (tipoEntity == null)
            return null;

        return (XMLEntityCustomRest) tipoEntity.getHijo(aRest);

    }
}
