/*
 * Declares per-class object access for a session: new, view, proxy and save instances by OID,
 * lookup by code, and select queries whose results an IObserver gathers. setNickName loads the
 * configuration naming rule, database and factory, so it comes before queries.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.persistence.IDB;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.xmlreader.ISystemConfig;

import java.beans.VetoableChangeListener;

public interface IObjectServer {
    public IPersistente getNewObject() throws ExceptionDS;
    public IPersistente getObjectForView(Integer aOID) throws ExceptionDS;
    public IPersistente getObjectProxy(Integer aOID) throws ExceptionDS;
    /**
     * In ObjectServer a missing OID throws ObjectNotFoundException, while getObjectByCodigo
     * returns null.
     */
    public IPersistente getObjectByOID(Integer aOID) throws ExceptionDS;
    public IPersistente getObjectByOID(int aOID) throws ExceptionDS;
    public IPersistente getObjectForSave(Integer aOID) throws ExceptionDS;
    public IPersistente getObjectByCodigo(Object aCond) throws ExceptionDS;

    /**
     * In ObjectServer this may reuse a cached result for the same select and condition;
     * getObjectsForce always queries.
     */
    public Object getObjects(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS;
    public Object getObjectsForce(int aSelect, Object aCond, IObserver aObs) throws ExceptionDS;
    public void setNickName(String aStr) throws ExceptionDS;
    public void addToCache(IPersistente aPersis);
    public void clear();
    public Class getClase();
    public IDB getDB();
    public ISystemConfig getConfig();
    public VetoableChangeListener getRegla();
    public ISesion getSesion();
}
