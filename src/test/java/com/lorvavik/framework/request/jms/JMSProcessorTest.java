/*
 * Starts an OpenJMS server process once for the class. The tests then send pedidos (XML requests
 * carrying op, sesionID and parameters) through the XML servlet's PublicarPedido operation, and
 * JMSProcessor runs each pedido. The HTTP answer is an empty document, so publicar captures
 * System.out while the call runs and returns what the processed pedido printed. The tests check
 * that a pedido runs under its own session, that an unknown operation does not stop a later pedido
 * of the same session, and that pedidos published concurrently each log a separate session.
 */
package com.lorvavik.framework.request.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.request.ISesion;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JMSProcessorTest {
	static final String CERTIFICADO = "b2lkVXN1XzFfb2lkRW1wXzE=";
	static final String VACIA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta></respuesta>";
	/**
	 * Kept for the whole class so detenerOpenJMS can stop the same process.
	 */
	private static Process openjms;

	/**
	 * El servidor OpenJMS real, como lo arranca el README; listo cuando su JNDI escucha.
	 */
	@BeforeClass
	public static void iniciarOpenJMS() throws Exception {
		// Error output is merged into standard output, so one reader sees the whole log; readLine
		// blocks until the ready line appears or the output ends, and in the second case the
		// collected log goes into the exception.
		openjms = new ProcessBuilder("bash", "openjms/servidor.sh").redirectErrorStream(true).start();
		BufferedReader log = new BufferedReader(new InputStreamReader(openjms.getInputStream()));
		StringBuffer salida = new StringBuffer();
		for (String linea; (linea = log.readLine()) != null; ) {
			salida.append(linea).append('\n');
			if (linea.indexOf("Started TCP JNDI server on port 3035") >= 0)
				return;
		}
		throw new IllegalStateException("OpenJMS no arranco:\n" + salida);
	}

	@AfterClass
	public static void detenerOpenJMS() throws Exception {
		openjms.destroy();
		// Waiting for exit ensures the server is gone before the next test class runs.
		openjms.waitFor();
	}

	@Test
	public void elPedidoPublicadoLoCorreJMSProcessor() throws Exception {
		// The HTTP login comes from the certificado appended to the URL, and the pedido then runs
		// for session 9001.
		String salida = publicar("<pedido><op>MonitorearSesiones</op><sesionID>9001</sesionID></pedido>",
			"&certificado=" + CERTIFICADO);
		assertTrue(salida, salida.contains("sesion_id 9001\nusuario Ana Perez\ncant OS 2\n"));
	}

	@Test
	public void unaOperacionDesconocidaNoCortaElPedido() throws Exception {
		// The first pedido logs session 9002 with an unknown op; the second omits the certificado
		// and relies on that session still being there.
		publicar("<pedido><op>Nada</op><sesionID>9002</sesionID></pedido>", "&certificado=" + CERTIFICADO);
		String salida = publicar("<pedido><op>TraerTextoEncriptado</op><sesionID>9002</sesionID><texto>x</texto></pedido>", "");
		assertTrue(salida, salida.contains("---------- Operacion 'TraerTextoEncriptado' Fin"));
	}

	@Test
	public void dosPedidosALaVezCorreCadaUnoElSuyo() throws Exception {
		// The ids are run in pairs (811,812), (813,814), (815,816); both calls of a pair run at
		// once, and both are joined before the next pair starts.
		for (int id = 811; id <= 816; id += 2) {
			Thread[] llamadas = new Thread[] {llamada(id), llamada(id + 1)};
			llamadas[0].start();
			llamadas[1].start();
			llamadas[0].join();
			llamadas[1].join();
		}
		int sesiones = 0;
		for (Iterator it = Aplicacion.getAplicacion().getConnectedUsers().iterator(); it.hasNext(); ) {
			long sesionID = ((ISesion)it.next()).getSesionID().longValue();
			if (sesionID >= 811 && sesionID <= 816)
				sesiones++;
		}
		// Six sessions in 811..816 means each concurrent pedido logged its own session instead of
		// sharing one.
		assertEquals(6, sesiones);
	}

	private Thread llamada(int aSesionID) throws Exception {
		String pedido = "<pedido><op>TraerTextoEncriptado</op><sesionID>" + aSesionID + "</sesionID><certificado>" + CERTIFICADO
			+ "</certificado><texto>x</texto></pedido>";
		// The publishing HTTP session uses the id minus 100 (711 to 716), so it is distinct from
		// the session named inside the pedido, which carries its own certificado.
		final String url = "/xml?op=PublicarPedido&sesionID=" + (aSesionID - 100) + "&certificado=" + CERTIFICADO
			+ "&texto=" + URLEncoder.encode(pedido, "UTF-8");
		return new Thread() {
			public void run() {
				try {
					EjemploServer.get(url);
				} catch (Exception e) {
					// run cannot throw checked exceptions, so the failure is wrapped in an
					// unchecked one.
					throw new RuntimeException(e);
				}
			}
		};
	}

	/**
	 * Manda el pedido por FrontServletXML con la operacion PublicarPedido y devuelve lo que se
	 * imprimio mientras tanto; la respuesta HTTP es el documento sin tablas.
	 */
	private String publicar(String aPedido, String aLogin) throws Exception {
		// The original stream is kept so the finally block can restore it even when the assertion
		// fails.
		PrintStream out = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer at once.
		System.setOut(new PrintStream(impreso, true));
		try {
			// The regex takes the digits inside sesionID so the HTTP call uses the pedido's own
			// session id; for example, a pedido holding <sesionID>9001</sesionID> gives 9001. The
			// pattern relies on the pedido being on a single line.
			assertEquals(VACIA, EjemploServer.get("/xml?op=PublicarPedido&sesionID=" + aPedido.replaceAll(".*<sesionID>(\\d+).*", "$1")
				+ aLogin + "&texto=" + URLEncoder.encode(aPedido, "UTF-8")));
		} finally {
			System.setOut(out);
		}
		return impreso.toString();
	}
}
