/*
 * Logs in through the XML servlet's IniciarSesion operation and checks either the TLogin table,
 * which carries the session id and certificate, or the exact error document. The first test
 * validates passwords against the application's own user data and checks that failed logins add no
 * connected user. The second starts an in-memory LDAP directory on port 10389 and turns LDAP on in
 * the application's configuration. It then checks directory membership and password, including the
 * autoLogin flag, and switches LDAP back off in finally.
 */
package com.lorvavik.framework.seguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.EjemploServer;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import ldap.DirectorioActivo;

import org.junit.Test;

public class LoginTest {
	/**
	 * A successful response up to the start of the session id, which varies between runs.
	 */
	static final String OK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta><tabla nombre=\"TLogin\"><fila><sesion_id>";

	@Test
	public void sinLdapValidaLaClaveDelUsuario() throws Exception {
		String resp = login("ana", "clave1", "N");
		assertTrue(resp, resp.startsWith(OK) && resp.endsWith("<certificado>b2lkVXN1XzFfb2lkRW1wXzE=</certificado></fila></tabla></respuesta>"));
		// The id is the text between this prefix and the first closing sesion_id tag.
		String sesionID = resp.substring(OK.length(), resp.indexOf("</sesion_id>"));
		String monitor = EjemploServer.get("/xml?op=MonitorearSesiones&sesionID=" + sesionID);
		assertTrue(monitor, monitor.contains("<sesion_id>" + sesionID + "</sesion_id><usuario>Ana Perez</usuario>"));

		// Failed logins must leave the number of connected users unchanged.
		int conectados = Aplicacion.getAplicacion().getConnectedUsers().size();
		assertError("Usuario Inexistente (Aplicacion)", login("zoe", "clave1", "N"));
		assertError("Password incorrecta", login("ana", "clave2", "N"));
		assertError("El usuario: 'Beto Gomez' esta inactivo.", login("beto", "clave2", "N"));
		assertEquals(conectados, Aplicacion.getAplicacion().getConnectedUsers().size());
	}

	@Test
	public void conLdapValidaGrupoYClaveEnElDirectorio() throws Exception {
		// The example server is started before its application's LDAP configuration is read.
		EjemploServer.iniciar();
		InMemoryDirectoryServer directorio = DirectorioActivo.iniciar(10389);
		ILdapConfiguration conf = Aplicacion.getAplicacion().getLdapConfiguration();
		// The configuration is shared by the whole application, so the finally block must turn
		// LDAP off again for the other tests.
		conf.setLdap(true);
		try {
			// La clave viaja codificada, como la decodifica Login.
			assertTrue(login("ana", "Y2xhdmUx", "N").startsWith(OK));
			assertError("Usuario Inexistente (LDAP)", login("carla", "Y2xhdmUz", "N"));
			// El grupo UsuariosFrameworkBaja solo contiene el nombre del grupo configurado.
			assertError("Usuario Inexistente (LDAP)", login("dario", "Y2xhdmU0", "N"));
			assertError("Password incorrecta (LDAP)", login("ana", "bWFsYQ==", "N"));
			// Both a wrong password and an empty one fail in the directory.
			assertError("Password incorrecta (LDAP)", login("ana", "", "N"));
			// With autoLogin S the same wrong password is accepted.
			assertTrue(login("ana", "bWFsYQ==", "S").startsWith(OK));
		} finally {
			conf.setLdap(false);
			directorio.shutDown(true);
		}
	}

	private String login(String aUsuario, String aPassword, String aAutoLogin) throws Exception {
		return EjemploServer.get("/xml?op=IniciarSesion&usuario=" + aUsuario + "&password="
			+ java.net.URLEncoder.encode(aPassword, "UTF-8") + "&autoLogin=" + aAutoLogin);
	}

	private void assertError(String aMensaje, String aRespuesta) {
		// The whole response is compared, so the error must be the only content of respuesta.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta><error>" + aMensaje + "</error></respuesta>", aRespuesta);
	}
}
