package ejemplo;

import com.lorvavik.framework.bl.IValidador;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Validador posterior al save de Usuario: su empresa por defecto existe (si no,
 * ObjectNotFoundException).
 */
public class ValidadorEmpresaUsuario implements IValidador {

	public void validar(IPersistente aObjeto) throws ExceptionDS {
		((Usuario)aObjeto).getEmpresaDefault();
	}
}
