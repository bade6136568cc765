/*
 * Contract for a logged-in session: its user, when the login began, a replaceable current
 * IDatabase, and a pair of methods that restore a login from an encoded key and produce that key.
 */
package com.lorvavik.framework.seguridad.bm;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.util.Date;

public interface ILogin {

    public IUsuario getUsuario();

    public Date getInicioLogin();

    public IDatabase getCurrentEmpresa();

    public void setCurrentEmpresa(IDatabase aEmpresa);

    public void logUser(String aStr, ISesion aSesion) throws ExceptionDS;

    public String getCertifiedKey() throws ExceptionDS;
}
