package ejemplo;

import com.lorvavik.framework.request.Operation;
import com.lorvavik.framework.seguridad.bm.Login;
import com.lorvavik.framework.util.MapDS;

/**
 * Log-in de la aplicacion de ejemplo (evento con createNewSesion): valida usuario, password y
 * autoLogin, y responde el id de la sesion y el certificado que los pedidos siguientes mandan
 * como sesionID y certificado.
 */
public class IniciarSesion extends Operation {

	public Integer execute(MapDS aParams) throws Exception {
		Login login = new Login();
		login.setUsuario(aParams.getString("usuario"), aParams.getString("password"),
			aParams.getString("autoLogin"), sesion);
		writer.addTabla("TLogin");
		writer.addFila();
		writer.addColumna("sesion_id", sesion.getSesionID());
		writer.addColumna("certificado", login.getCertifiedKey());
		return OK;
	}
}
