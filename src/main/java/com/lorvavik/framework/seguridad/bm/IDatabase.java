/*
 * Persistent record exposing a schema string and a razon social string; both getters may throw
 * ExceptionDS.
 */
package com.lorvavik.framework.seguridad.bm;

import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;

public interface IDatabase extends IPersistente {
    public String getSchema() throws ExceptionDS;

    public String getRazonSocial() throws ExceptionDS;
}
