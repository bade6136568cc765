/*
 * Maps one user row onto the Usuario that the object server returns for oid_usu, copying each
 * column through its setter before calling notificar.
 */
package ejemplo;

import com.lorvavik.framework.persistence.Factory;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.util.ExceptionDS;

public class FactoryUsuario extends Factory {

	public void newRecordNotify(IFactory.IRecord aRecord) throws ExceptionDS {
		Usuario usuario = (Usuario)server.getObjectForView(aRecord.getInteger("oid_usu"));
		usuario.setCodigo(aRecord.getString("codigo"));
		usuario.setApeNom(aRecord.getString("ape_nom"));
		usuario.setPassword(aRecord.getString("password"));
		// Any activo value other than ACTIVO marks the user inactive.
		usuario.setActivo(aRecord.getSimpleInt("activo") == Usuario.ACTIVO);
		usuario.setOidEmpresa(aRecord.getInteger("oid_emp"));
		usuario.setMenu(aRecord.getString("menu"));
		notificar(usuario);
	}
}
