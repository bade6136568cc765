/*
 * Persistent user record that checks a password, reports whether it is active, and supplies a
 * display name, a default IDatabase, an ID and a menu string.
 */
package com.lorvavik.framework.seguridad.bm;

import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;

public interface IUsuario extends IPersistente {

    public boolean isPassOK(String aPasswd) throws ExceptionDS;

    public String getApeNom() throws ExceptionDS;

    public IDatabase getEmpresaDefault() throws ExceptionDS;

    public boolean isActivo() throws ExceptionDS;

    public String getID();

    public String getMenu();
}
