/*
 * Sets an Administrador's nivel from the row, then lets FactoryUsuario load the user columns and
 * notify.
 */
package ejemplo;

import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.util.ExceptionDS;

public class FactoryAdministrador extends FactoryUsuario {

	public void newRecordNotify(IFactory.IRecord aRecord) throws ExceptionDS {
		Administrador admin = (Administrador)server.getObjectForView(aRecord.getInteger("oid_usu"));
		admin.setNivel(aRecord.getInteger("nivel"));
		super.newRecordNotify(aRecord);
	}
}
