/*
 * Maps one company row onto the Empresa that the object server returns for oid_emp. codigo,
 * razon_social and esquema go to their setters, and notificar then passes on the filled object.
 */
package ejemplo;

import com.lorvavik.framework.persistence.Factory;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.util.ExceptionDS;

public class FactoryEmpresa extends Factory {

	public void newRecordNotify(IFactory.IRecord aRecord) throws ExceptionDS {
		Empresa empresa = (Empresa)server.getObjectForView(aRecord.getInteger("oid_emp"));
		empresa.setCodigo(aRecord.getString("codigo"));
		empresa.setRazonSocial(aRecord.getString("razon_social"));
		empresa.setSchema(aRecord.getString("esquema"));
		notificar(empresa);
	}
}
