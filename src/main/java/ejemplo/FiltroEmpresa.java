/*
 * Row filter that admits only users of the session's current company. setSesion must be called
 * before init, which reads that company.
 */
package ejemplo;

import com.lorvavik.framework.filters.IFilter;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.ResultSet;

/**
 * Filtro de Usuario: con una empresa en la sesion, solo pasan sus usuarios.
 */
public class FiltroEmpresa implements IFilter {
	private ISesion sesion;
	/**
	 * -1 means no current company was found; in that case isAllowed admits every row.
	 */
	private int oidEmpresa = -1;

	public void setSesion(ISesion aSesion) {
		sesion = aSesion;
	}

	public void init() throws ExceptionDS {
		if (sesion.getLogin() != null && sesion.getLogin().getCurrentEmpresa() != null)
			oidEmpresa = sesion.getLogin().getCurrentEmpresa().getOID();
	}

	public boolean isAllowed(ResultSet aRs) throws Exception {
		// For example, with company OID 1, a row whose oid_emp is 2 is rejected.
		return oidEmpresa == -1 || aRs.getInt("oid_emp") == oidEmpresa;
	}
}
