/*
 * Holds one session's user, login start time and current IDatabase, and registers itself on the
 * ISesion with setLogin once a login succeeds. A login is established either by setUsuario, which
 * validates credentials (through LDAP when configured, otherwise through the user's own password
 * check) and takes the user's default IDatabase, or by logUser, which rebuilds the same two fields
 * from a key that getCertifiedKey produced. getCertifiedKey reads both fields, so it needs one of
 * those two paths to have completed first.
 */
package com.lorvavik.framework.seguridad.bm;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

import java.util.Date;
import java.util.StringTokenizer;

public class Login implements ILogin {
    private IUsuario usu;
    /**
     * Set when this object is constructed, not when a login succeeds.
     */
    private Date inicio = new Date();
    private IDatabase currentEmpresa;

    /**
     * Splits the decoded key on underscores and reads only the second and fourth tokens as OIDs,
     * so "oidUsu_12_oidEmp_3" loads user 12 and IDatabase 3; too few tokens or a non-numeric OID
     * throws before any field is set.
     */
    public void logUser(String aStr, ISesion aSesion) throws ExceptionDS {
        String decoded = Aplicacion.getAplicacion().decode(aStr);
        StringTokenizer st = new StringTokenizer(decoded, "_");
        st.nextToken();
        String numUsu = st.nextToken();
        st.nextToken();
        String numEmp = st.nextToken();

        IObjectServer server = aSesion.getObjectServer("Usuario");
        usu = (IUsuario)server.getObjectByOID(new Integer(numUsu));

        server = aSesion.getObjectServer("Empresa");
        currentEmpresa = (IDatabase)server.getObjectByOID(new Integer(numEmp));

        aSesion.setLogin(this);
    }

    public void setUsuario(String aCodigo, String aPasswd, String aAutoLogin, ISesion aSesion) throws Exception {
        IObjectServer usuServer = aSesion.getObjectServer("Usuario");
        usu = (IUsuario)usuServer.getObjectByCodigo(aCodigo);

        boolean ldap = Aplicacion.getAplicacion().getLdapConfiguration().isLdap();
        try {
            // With LDAP on, group membership is checked first, and the LDAP password only when
            // aAutoLogin is "N", so an auto-login skips every password check.
            if (ldap) {
                boolean enGrupoLdap = Aplicacion.getAplicacion().checkUserLdapInGroup(aCodigo);
                if (!enGrupoLdap) {
                    throw new ExceptionValidacion(null, "Usuario Inexistente (LDAP)");
                }
                if (aAutoLogin.equalsIgnoreCase("N")) {
                    String passwdCtrlLdap = Aplicacion.getAplicacion().decode(aPasswd);
                    boolean passOk = Aplicacion.getAplicacion().checkUserLdap(aCodigo, passwdCtrlLdap);
                    if (!passOk) {
                        throw new ExceptionValidacion(null, "Password incorrecta (LDAP)");
                    }
                }
            }
            // The local user record must exist even when LDAP has already accepted the user.
            if (usu == null)
                throw new ExceptionValidacion(null, "Usuario Inexistente (Aplicacion)");
            // The stored password is consulted only without LDAP.
            if (!ldap)
                if (!usu.isPassOK(aPasswd))
                    throw new ExceptionValidacion(null, "Password incorrecta");
            if (!usu.isActivo())
                throw new ExceptionValidacion(null, "El usuario: '" + usu.getApeNom() + "' esta inactivo.");
            currentEmpresa = usu.getEmpresaDefault();
        } catch (Exception e) {
            Long sesionID = aSesion.getSesionID();
            Aplicacion.getAplicacion().freeSesion(sesionID);
            throw e;

        }

        aSesion.setLogin(this);
    }

    public IUsuario getUsuario() {
        return usu;
    }

    public Date getInicioLogin() {
        return inicio;
    }

    public void setCurrentEmpresa(IDatabase aEmpresa) {
        currentEmpresa = aEmpresa;
    }

    public IDatabase getCurrentEmpresa() {
        return currentEmpresa;
    }

    public String getCertifiedKey() throws ExceptionDS {
        // Produces the key logUser parses back, for example "oidUsu_12_oidEmp_3" before encoding.
        String key = "oidUsu_" + usu.getOID() + "_oidEmp_" + currentEmpresa.getOID();

        return Aplicacion.getAplicacion().encode(key);
    }
}
