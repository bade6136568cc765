package ejemplo;

import com.lorvavik.framework.util.ExceptionDS;

/**
 * Usuario administrador: hereda la persistencia de Usuario y agrega su nivel en jkAdministrador.
 */
public class Administrador extends Usuario {
	private Integer nivel = new Integer(1);

	public Integer getNivel() throws ExceptionDS {
		supportRefresh();
		return nivel;
	}

	public void setNivel(Integer aNivel) throws ExceptionDS {
		changePropertyValue(MAYOR_A_CERO, nivel, aNivel, "Nivel");
		nivel = aNivel;
	}
}
