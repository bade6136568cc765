package ejemplo;

import com.lorvavik.framework.bl.IValidador;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

/**
 * Validador previo al save de Usuario: la clave tiene al menos 6 caracteres.
 */
public class ValidadorClave implements IValidador {

	public void validar(IPersistente aObjeto) throws ExceptionDS {
		if (((Usuario)aObjeto).getPassword().length() < 6)
			throw new ExceptionValidacion(null, "La clave debe tener al menos 6 caracteres");
	}
}
