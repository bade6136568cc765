/*
 * Persistent company. Each getter calls supportRefresh before returning its field, and each setter
 * passes a validation mode, the old and new values and a label to changePropertyValue before
 * storing the value.
 */
package ejemplo;

import com.lorvavik.framework.persistence.Persistente;
import com.lorvavik.framework.seguridad.bm.IDatabase;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Empresa de la aplicacion de ejemplo: cada una guarda sus tablas en su propio esquema.
 */
public class Empresa extends Persistente implements IDatabase {
	private String codigo = "";
	private String razonSocial = "";
	private String schema = "";

	public String getCodigo() throws ExceptionDS {
		supportRefresh();
		return codigo;
	}

	public void setCodigo(String aCodigo) throws ExceptionDS {
		// changePropertyValue runs before the assignment, so if it throws, the field keeps its old
		// value.
		changePropertyValue(NO_VALIDAR, codigo, aCodigo, "Codigo");
		codigo = aCodigo;
	}

	public String getRazonSocial() throws ExceptionDS {
		supportRefresh();
		return razonSocial;
	}

	public void setRazonSocial(String aRazonSocial) throws ExceptionDS {
		// Only the business name uses EMPTY_STRING validation; code and schema use NO_VALIDAR.
		changePropertyValue(EMPTY_STRING, razonSocial, aRazonSocial, "Razon Social");
		razonSocial = aRazonSocial;
	}

	/**
	 * Con el punto final, por ejemplo "EMP1.".
	 */
	public String getSchema() throws ExceptionDS {
		supportRefresh();
		return schema;
	}

	public void setSchema(String aSchema) throws ExceptionDS {
		changePropertyValue(NO_VALIDAR, schema, aSchema, "Esquema");
		schema = aSchema;
	}
}
