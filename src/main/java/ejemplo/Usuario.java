/*
 * Persistent user with code, name, password, active flag, company OID and menu. Getters refresh
 * through supportRefresh and setters go through changePropertyValue, except for menu, which is a
 * plain field. getEmpresaDefault turns the stored company OID into the company object through the
 * session's object server.
 */
package ejemplo;

import com.lorvavik.framework.persistence.Persistente;
import com.lorvavik.framework.seguridad.bm.IDatabase;
import com.lorvavik.framework.seguridad.bm.IUsuario;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Usuario de la aplicacion de ejemplo, con su empresa por defecto.
 */
public class Usuario extends Persistente implements IUsuario {
	private String codigo = "";
	private String apeNom = "";
	private String password = "";
	private boolean activo = true;
	private Integer oidEmpresa;
	private String menu;

	/**
	 * Exact, case-sensitive comparison against the password as returned after refresh.
	 */
	public boolean isPassOK(String aPasswd) throws ExceptionDS {
		return getPassword().equals(aPasswd);
	}

	/**
	 * Returns codigo directly from the field, without the supportRefresh call that getCodigo
	 * makes.
	 */
	public String getID() {
		return codigo;
	}

	public String getCodigo() throws ExceptionDS {
		supportRefresh();
		return codigo;
	}

	public void setCodigo(String aCodigo) throws ExceptionDS {
		changePropertyValue(EMPTY_STRING, codigo, aCodigo, "Codigo");
		codigo = aCodigo;
	}

	public String getApeNom() throws ExceptionDS {
		supportRefresh();
		return apeNom;
	}

	public void setApeNom(String aApeNom) throws ExceptionDS {
		changePropertyValue(EMPTY_STRING, apeNom, aApeNom, "Apellido y Nombre");
		apeNom = aApeNom;
	}

	public String getPassword() throws ExceptionDS {
		supportRefresh();
		return password;
	}

	public void setPassword(String aPassword) throws ExceptionDS {
		changePropertyValue(NO_VALIDAR, password, aPassword, "Password");
		password = aPassword;
	}

	public boolean isActivo() throws ExceptionDS {
		supportRefresh();
		return activo;
	}

	public Integer getActivo() throws ExceptionDS {
		// Maps the flag to the ACTIVO or BAJA code; FactoryUsuario compares against the same
		// ACTIVO code when loading.
		return new Integer(isActivo() ? ACTIVO : BAJA);
	}

	public void setActivo(boolean aActivo) throws ExceptionDS {
		changePropertyValue(NO_VALIDAR, activo, aActivo, "Activo");
		activo = aActivo;
	}

	public Integer getOidEmpresa() throws ExceptionDS {
		supportRefresh();
		return oidEmpresa;
	}

	public void setOidEmpresa(Integer aOid) throws ExceptionDS {
		changePropertyValue(NO_VALIDAR, oidEmpresa, aOid, "Empresa");
		oidEmpresa = aOid;
	}

	public IDatabase getEmpresaDefault() throws ExceptionDS {
		// Asks the Empresa object server for the object whose OID comes from the refreshed
		// getOidEmpresa.
		return (IDatabase)sesion.getObjectServer("Empresa").getObjectByOID(getOidEmpresa());
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String aMenu) {
		menu = aMenu;
	}
}
