package ejemplo;

import com.lorvavik.framework.patterns.AbstractComportamiento;

/**
 * Comportamiento del valor FORMAL del parametro SALUDO: arma el saludo para el nombre dado.
 */
public class ComportamientoSaludo extends AbstractComportamiento {
	private Object nombre;

	public void setProperty(Object aValue) {
		nombre = aValue;
	}

	public Object execute() {
		return "Estimado/a " + nombre;
	}
}
