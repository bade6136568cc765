package com.lorvavik.framework;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.request.SesionJKT;
import com.lorvavik.framework.seguridad.bm.Login;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * La aplicacion web de ejemplo (src/main/webapp) en un Jetty embebido, una vez por JVM, como la
 * sirve mvn jetty:run.
 */
public class EjemploServer {
	private static Server server;
	private static WebAppContext webapp;

	public static synchronized void iniciar() throws Exception {
		if (server != null)
			return;
		server = new Server(0);
		// Como en jetty:run: jetty-env.xml registra el DataSource en java:comp/env.
		Configuration.ClassList.setServerDefault(server).addAfter(
			"org.eclipse.jetty.webapp.FragmentConfiguration",
			"org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
		webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		webapp.setAttribute("org.eclipse.jetty.containerInitializers",
			Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
		server.setHandler(webapp);
		server.start();
	}

	public static synchronized void detener() throws Exception {
		server.stop();
		server = null;
	}

	/**
	 * El cargador de clases de la aplicacion web, con el que se ve su java:comp/env.
	 */
	public static ClassLoader cargador() {
		return webapp.getClassLoader();
	}

	/**
	 * La configuracion leida, para que un test agregue lo que el ejemplo no trae.
	 */
	public static Configuracion configuracion() throws Exception {
		Field campo = Aplicacion.class.getDeclaredField("configuracion");
		campo.setAccessible(true);
		return (Configuracion)campo.get(Aplicacion.getAplicacion());
	}

	/**
	 * Una sesion logeada como ana en la empresa 1, con una conexion del pool, como la arma
	 * Aplicacion.getSesion con un certificado.
	 */
	public static ISesion sesionLogeada() throws Exception {
		iniciar();
		ISesion sesion = new SesionJKT();
		sesion.setConnection(Aplicacion.getAplicacion().getConnection());
		new Login().logUser("b2lkVXN1XzFfb2lkRW1wXzE=", sesion);
		return sesion;
	}

	/**
	 * Lo que hace el fin de un pedido: devuelve la conexion y limpia los object servers.
	 */
	public static void liberar(ISesion aSesion) {
		Aplicacion.getAplicacion().freeConnection(aSesion.getConnection());
		aSesion.freeObjectServer();
	}

	/**
	 * El cuerpo de la respuesta a un GET de aPath, por ejemplo "/xml?op=X".
	 */
	public static String get(String aPath) throws Exception {
		iniciar();
		int puerto = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
		HttpURLConnection con = (HttpURLConnection)new URL("http://localhost:" + puerto + aPath).openConnection();
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}
}
