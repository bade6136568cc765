package com.lorvavik.framework.persistence;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.filters.IFilter;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Title: Patrones </p>
 * <p>Description: Clase base que ejecuta el select de acuerdo a los
 * metodos abstractos en las subclases. Su principal funcion es cumplir el rol
 * de Persistor en el patron.</p>
 * @see DataService
 * @see DBBaseMC
 */
public abstract class DBBase implements IDB {
    protected ISesion sesion;
    protected IObjectServer server;
    /**
     * Static, so it is shared by every DBBase and every connection, and synchronized. Keys are
     * "connectionHash-sql"; keys without '-' are skipped by dropAllPreparedStatement.
     */
    public static Map sentencias = Collections.synchronizedMap(new HashMap(1000));

    public DBBase() {
    }

    public void setSesion(ISesion aSes) {
        sesion = aSes;
    }

    public void setObjectServer(IObjectServer aServer) {
        server = aServer;
    }

    /**
     * Insert
     * UPDATE
     * DELETE
     * @param aObj IPersistente
     * @throws ExceptionDS
     */
    public void save(IPersistente aObj)
            throws ExceptionDS {

        //Si se esta salvando un objeto de View no se hace nada.
        if (aObj.isForView()) {
            return;
        }
        // Proxies are skipped as well; in neither case is a connection requested.
        if(aObj.isProxy()){
            return;
        }
        Connection con = sesion.getConnection();
        try {
            // isNew is checked first, so a new object marked for delete is still inserted.
            if (aObj.isNew()) {
                // The OID is set before insert so the INSERT can carry it; it is 0 when the
                // configured generator is "NONE".
                int oid = getOID();
                aObj.setOID(new Integer(oid));
                this.insert(con, aObj);
                // Only inserted objects are added to the cache here; update and delete leave it
                // unchanged.
                this.server.addToCache(aObj);
            } else {
                if (aObj.isForDelete()) {
                    this.delete(con, aObj);
                }
                else {
                    this.update(con, aObj);
                }
            }
        }
        catch (SQLException ex) {
            // SQLExceptions from the subclass hooks become ExceptionDS; ExceptionDS thrown by the
            // hooks propagates unchanged.
            throw new ExceptionDS(ex, ex.getMessage());
        }

    }

    /**
     * Select
     * @param aSelect int
     * @param aCondiciones Object
     * @param aFact IFactory
     * @throws ExceptionDS
     */
    public void select(int aSelect, Object aCondiciones, IFactory aFact) throws
            ExceptionDS {

        try {
            boolean huboDatos = false;
            String filtro=this.server.getConfig().getFiltro();
            IFilter fil=null;
            //El select 1 nunca se filtra.
            if(filtro!=null&&aSelect!=SELECT_BY_OID){
                // A new filter instance is created on every call from the configured class name,
                // and gets the session and init before any row is read.
                fil=(IFilter)Aplicacion.getAplicacion().findNewObject(filtro);
                fil.setSesion(this.sesion);
                fil.init();
                huboDatos = this.selectFiltrado(aSelect, aCondiciones,fil,aFact);
            }else{
                huboDatos = this.selectComun(aSelect, aCondiciones,aFact);
            }

            // Called exactly once, after all rows, with false when no row reached the factory.
            aFact.notificarExistenciaDatos(huboDatos);

        }
        catch (ExceptionDS ex) { //Una excepcion propia por validaciones de metodos abstractos (select)
            // Rethrown as is so that validation errors keep their type; everything else is wrapped
            // below.
            throw ex;

        }
        catch (Exception ex) {
            throw new ExceptionDS(ex, ex.getMessage());
        }
    }

    /**
     * Feeds every row to the factory. A failure in next() propagates.
     */
    private boolean selectComun(int aSelect, Object aCondiciones,IFactory aFact)  throws SQLException,ExceptionDS{
        Connection con = this.sesion.getConnection();

        PreparedStatement ps = prepararSelect(con, aSelect, aCondiciones);

        ResultSet rs = ps.executeQuery();
        // A single wrapper serves every row and reads the current row of rs, so the factory must
        // copy values inside newRecordNotify.
        ResultSetJKT rsJkt = new ResultSetJKT(rs);
        // recorrer el result set
        boolean huboDatos = false; //Indica si el select devolvio algun registro.
        boolean next=false;
        try {
            next = rs.next();
            while (next) {
                aFact.newRecordNotify(rsJkt);
                huboDatos = true;
                next = rs.next();

            }
        }
        finally {
            // Only the ResultSet is closed here; the PreparedStatement stays open.
            if(rs!=null){
                rs.close();
            }
        }
        return huboDatos;
    }

    /**
     * Marks a row rejected by the filter; it is caught inside the loop, so the row is skipped and
     * the loop goes on.
     */
    static class NotAllowedException extends Exception{
    }

    /**
     * Same as selectComun, but only rows accepted by isAllowed reach the factory, and huboDatos is
     * true only if at least one row was accepted.
     */
    private boolean selectFiltrado(int aSelect, Object aCondiciones,IFilter aFil,IFactory aFact)  throws Exception{
        Connection con = this.sesion.getConnection();

        PreparedStatement ps = prepararSelect(con, aSelect, aCondiciones);

        ResultSet rs = ps.executeQuery();
        ResultSetJKT rsJkt = new ResultSetJKT(rs);
        // recorrer el result set
        boolean huboDatos = false; //Indica si el select devolvio algun registro permitido.
        boolean next=false;
        try {
            next = rs.next();
            while (next) {
                try{
                    // The filter receives the raw ResultSet positioned on the current row.
                    if(!aFil.isAllowed(rs)){
                        throw new NotAllowedException();
                    }
                    aFact.newRecordNotify(rsJkt);
                    huboDatos = true;
                }catch(NotAllowedException ex){
                }
                next = rs.next();

            }
        }
        finally {
            if(rs!=null){
                rs.close();
            }
        }
        return huboDatos;
    }
    /**
     * getSchema
     *
     * @return String
     */
    protected String getSchema() throws SQLException {
        // Any failure is turned into SQLException, which save wraps in ExceptionDS.
        try {
            return this.sesion.getSchema();
        }
        catch (Exception ex) {
            throw new SQLException(ex.toString());
        }
    }

    /**
     * getSchemaSeguridad
     *
     * @return String
     */
    protected String getSchemaSeguridad() throws SQLException {
        try {
            return this.sesion.getSchemaSeguridad();
        }
        catch (Exception ex) {
            throw new SQLException(ex.toString());
        }
    }
    /**
     * Obtiene un OID valido para este objeto.
     * @throws ExceptionDS
     * @return int
     */
    protected int getOID() throws ExceptionDS {
        // No configured generator uses a counter named after the concrete class; "NONE" in any
        // letter case gives 0 without touching a counter; any other value names the counter.
        DBNumero db = new DBNumero(this.sesion);
        String oidGenerator = this.server.getConfig().getOID();
        if(oidGenerator==null){
            return db.getNumero(getClass().getName());
        }else if(!oidGenerator.equalsIgnoreCase("NONE")){
            return db.getNumero(oidGenerator);
        }
        return 0;
    }

    /**
     * The hooks get the session connection; insert is called only after the OID has been assigned.
     */
    protected abstract void insert(Connection aCon,IPersistente aObj)
            throws
            SQLException,ExceptionDS;

    protected abstract void delete(Connection aCon, IPersistente aObj)                                  throws SQLException,ExceptionDS;

    protected abstract void update(Connection aCon, IPersistente aObj)                                 throws SQLException,ExceptionDS;

    /**
     * Select numbers are defined by the subclass; number 1 is never passed through the filter.
     */
    protected abstract PreparedStatement prepararSelect(Connection aCon,
            int aSelect,
            Object aCondiciones) throws SQLException, ExceptionDS;

    /**
     * Adapts the ResultSet for factories; a failed column read becomes ExceptionValidacion naming
     * the column.
     */
    private class ResultSetJKT implements IFactory.IRecord{
        private ResultSet rs;
        ResultSetJKT(ResultSet aRs){
            this.rs = aRs;

        }
        public String getString(String aColumn) throws ExceptionDS {
            try {
                // SQL NULL becomes "" and values are trimmed, so null and blank look the same;
                // call wasNull right after to tell them apart.
                String value = this.rs.getString(aColumn);
                if (value != null)
                    value = value.trim();
                else
                    value = "";
                return value;
            }
            catch (SQLException ex) {
                throw new ExceptionValidacion(null,
                                              "Falla al tomar valor de la columna: " +
                                              aColumn +
                                              " en la base de datos. " +
                                              this.getClass().getName());
            }
        }
        /**
         * SQL NULL reads as 0 through JDBC, so this returns 0.0, not null; check wasNull.
         */
        public Double getDouble(String aColumn) throws ExceptionDS {
            return new Double(this.getSimpleDouble(aColumn));
        }
        /**
         * SQL NULL gives Integer 0 here, not null.
         */
        public Integer getInteger(String aColumn) throws ExceptionDS {
            return new Integer(this.getSimpleInt(aColumn));
        }

        public Boolean getBoolean(String aColumn) throws ExceptionDS {
            return new Boolean(this.getSimpleBoolean(aColumn));
        }

        public int getSimpleInt(String aColumn) throws ExceptionDS {
            try {
                return this.rs.getInt(aColumn);
            }
            catch (SQLException ex) {
                throw new ExceptionValidacion(null,
                                              "Falla al tomar valor de la columna: " +
                                              aColumn +
                                              " en la base de datos. " +
                                              this.getClass().getName());
            }
        }

        public double getSimpleDouble(String aColumn) throws ExceptionDS {
            try {
                return this.rs.getDouble(aColumn);
            }
            catch (SQLException ex) {
                throw new ExceptionValidacion(null,
                                              "Falla al tomar valor de la columna: " +
                                              aColumn +
                                              " en la base de datos. " +
                                              this.getClass().getName());
            }
        }

        /**
         * getSimpleBoolean
         * Si no se incluyó el campo lanzará una excepción.
         * @param aColumn String
         * @throws ExceptionDS
         * @return boolean
         */
        public boolean getSimpleBoolean(String aColumn) throws ExceptionDS {
            boolean value = false;
            try {
                value = this.rs.getBoolean(aColumn);
                return value;
            }
            catch (SQLException ex) {
                throw new ExceptionValidacion(null,
                                              "Falla al tomar valor de la columna: " +
                                              aColumn +
                                              " en la base de datos. " +
                                              this.getClass().getName());
            }
        }

        /**
         * Returns false if the driver throws.
         */
        public boolean wasNull() {
          boolean verdadero = false;
          try {
              verdadero = rs.wasNull();
          }
          catch (SQLException ex) {
          }
          return verdadero;
        }
        
        /**
         * A missing column gives false instead of an exception; findColumn indexes are 1-based, so
         * any column found is greater than 0.
         */
        public boolean containsKey(String aColumn) {
            int valor = 0;
            try {
                valor = this.rs.findColumn(aColumn);
            }
            catch (SQLException ex) {
                //Si no existe la columna no se lanza una excepción
                //pero se devuelve false.
                return false;
            }
            if (valor > 0) {
                return true;
            }
            return false;
        }

        /**
         * getDate
         * Si el valor es nulo en la base de datos devuelve null; si no se incluyó
         * el campo lanzará una excepción.
         * @param aColumn String
         * @throws ExceptionDS
         * @return Date
         */
        public Date getDate(String aColumn) throws ExceptionDS {
                // When the column is SQL NULL, fecha is null; the NullPointerException is
                // swallowed and null is returned.
                Date fec = null;
                try{
                        java.sql.Date fecha = this.rs.getDate(aColumn);
                        fec = new Date(fecha.getTime());
                }catch(NullPointerException ex1){
                }catch (SQLException ex) {
                        throw new ExceptionValidacion(null,
                                                        "Falla al tomar valor de la columna: " +
                                                        aColumn +
                                                        " en la base de datos. " +
                                                        this.getClass().getName());
                }
                return fec;
        }
    }

    /**
     * Cada vez que la cantidad de uso de una sentencia llegue a este valor se
     * reinicia el contador de uso.
     */
    private final static int CICLO_RE_USO_QUERYS=25000000;

    //Entry del Map sentencias
    public class EntrySentencia {
        private PreparedStatement ps;
        private int qUso;
        private Date horaUso;
        private String sql;

        public EntrySentencia(PreparedStatement aIns,String aSQL) {
            this.ps= aIns;
            // Creation counts as the first use.
            this.qUso = 1;
            this.horaUso=new Date();
            this.sql=aSQL;
        }
        /**
         * Each fetch counts a use and refreshes horaUso. After 25000000 the next fetch resets the
         * count to 1, so the int never overflows.
         */
        public PreparedStatement getPreparedStatement(){
                //Se controla si se alcanzó el máximo valor contable.. Igual esto es difícil de que pase.
                if(this.qUso++==CICLO_RE_USO_QUERYS){
                    this.qUso=1;
                }
                this.horaUso=new Date();
                return this.ps;
        }
        public int getqUso() {
                return qUso;
        }
        public Date getHoraUso() {
                return horaUso;
        }
        public String getSQL() {
                return sql;
        }
    }
    /**
     * Reuses one statement per connection and SQL text; for example, connection hash 123 and SQL
     * "SELECT 1" give key "123-SELECT 1".
     */
    public PreparedStatement getPreparedStatement(Connection aConc,String aSQL)
        throws SQLException{
            //Para no regenerar la sentencia de SQL intentamos tomar la que
            //ya esta activa en el mapa SENTENCIAS.
            //La llave se hace con el hashcode de la conexion seguida de un '-' y el SQL.
            PreparedStatement ps = null;
            String key = aConc.hashCode() + "-" + aSQL;
            EntrySentencia entry = (EntrySentencia)DBBase.sentencias.get(key);
            boolean error = false;
            if(entry!=null){
                    // Fetching from the entry counts as one use.
                    ps = entry.getPreparedStatement();
                    try{
                            ps.clearParameters();
                    }catch(SQLException ex1){
                            // If clearParameters fails, for example on a closed statement, the
                            // statement is prepared again and the map entry is replaced.
                            error=true;
                    }
            }
            if (entry == null||error) {
                //Como no existe debemos regenerar el ps con el SQL indicado.
                ps = aConc.prepareStatement(aSQL);
                DBBase.sentencias.put(key,new EntrySentencia(ps,aSQL));
            }
            return ps;
    }
    public void dropAllPreparedStatement(Connection aConc){
            //Elimina todas las sentencias preparadas para esta conexion.
            try{
                // The connection hash as text, compared with the part of each key before its first
                // '-'.
                String key = String.valueOf(aConc.hashCode());
                EntrySentencia value;
                String keySentencia;
                // The sweep holds the map's lock, so no other thread changes it meanwhile.
                synchronized (DBBase.sentencias) {
                Iterator it = DBBase.sentencias.entrySet().iterator();
                while(it.hasNext()){
                        Map.Entry entry = (Map.Entry)it.next();
                        keySentencia = (String)entry.getKey();
                        int pos = keySentencia.indexOf("-");
                        //las claves asociadas a sentencias tienen un posicion asociada al "-"
                        //es posible que las keys esten asociadas a otro objetos.
                        if(pos==-1){
                                continue;
                        }
                        String keyConexion = keySentencia.substring(0,pos);
                        if(key.equalsIgnoreCase(keyConexion)){
                                value = (EntrySentencia)entry.getValue();
                                try{
                                        // Errors on close are ignored, and the entry is removed
                                        // anyway.
                                        value.getPreparedStatement().close();
                                        value=null;
                                }catch(SQLException ex1){
                                        //No nos interesa
                                }
                                // Removal goes through the iterator.
                                it.remove();
                        }
                }
                }
            }catch(ConcurrentModificationException ex1){
            }
    }

    /**
     * Metodo que se implementa cuando imprementamos PersitenteKeyReference para indicar quien es
     * nuestro padre.
     * Al hacerlo el OID padre debe taer un valor que no sea cero.
     * @return int
     * @param aPersistente IPersistente
     */
    public int getOIDPadre(IPersistente aPersistente) throws ExceptionDS{
        // 0 means no parent; subclasses with a parent must override this.
        return 0;
    }

}
