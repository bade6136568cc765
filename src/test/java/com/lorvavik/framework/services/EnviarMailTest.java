/*
 * Checks Aplicacion.enviarMail against a GreenMail SMTP server on localhost port 25. Before each
 * test the server is started and a logged session is taken from EjemploServer, and after each test
 * both are released. The SMTP host comes from the HOSTSMTP row of EMP1.jkParametro. Tests change
 * that row through the session's connection and call freeObjectServer so the next send sees the
 * change, then restore the row in finally so later tests are unaffected. The cases covered are a
 * multipart message with an attachment to two recipients, a malformed address, a missing parameter
 * and an unreachable host.
 */
package com.lorvavik.framework.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.EjemploServer;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EnviarMailTest {
	private GreenMail smtp;
	private ISesion sesion;
	private IAplicacion apl;

	@Before
	public void iniciar() throws Exception {
		// Port 25 matches the port the sender uses for the parameter's host, as the connect error
		// in the last test shows.
		smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		sesion = EjemploServer.sesionLogeada();
		apl = Aplicacion.getAplicacion();
	}

	@After
	public void detener() {
		// The session is handed back before the SMTP server stops, even when the test failed.
		EjemploServer.liberar(sesion);
		smtp.stop();
	}

	@Test
	public void mandaElTextoYElAdjuntoATodosPorElHostDelParametro() throws Exception {
		// The attachment is written under target so a real file path can be sent.
		File adjunto = new File("target/informe.txt");
		FileOutputStream out = new FileOutputStream(adjunto);
		out.write("ventas: 42".getBytes("UTF-8"));
		out.close();

		apl.enviarMail(sesion, "ana@ejemplo.local", Arrays.asList(new String[] {"beto@ejemplo.local", "carla@ejemplo.local"}),
			"Informe", "Va el informe.", Collections.singletonList(adjunto.getPath()));

		MimeMessage[] recibidos = smtp.getReceivedMessages();
		// GreenMail keeps one received message per recipient, so two addresses give two messages,
		// each listing both recipients.
		assertEquals(2, recibidos.length);
		MimeMessage msg = recibidos[0];
		assertEquals("Informe", msg.getSubject());
		assertEquals("[beto@ejemplo.local, carla@ejemplo.local]", Arrays.asList(msg.getAllRecipients()).toString());
		Multipart partes = (Multipart)msg.getContent();
		// The attachment is body part 0 and keeps the path it was given as its file name; the text
		// is part 1.
		BodyPart archivo = partes.getBodyPart(0);
		assertEquals("target/informe.txt", archivo.getFileName());
		assertEquals("ventas: 42", GreenMailUtil.getBody(archivo));
		assertEquals("Va el informe.", partes.getBodyPart(1).getContent());
	}

	@Test
	public void sinParametroODireccionValidaNoSeManda() throws Exception {
		// The doubled '@' makes the address invalid, and enviarMail wraps the resulting
		// AddressException in ExceptionDS.
		List para = Collections.singletonList("beto@@ejemplo");
		try {
			apl.enviarMail(sesion, "ana@ejemplo.local", para, "s", "t", Collections.EMPTY_LIST);
			fail();
		} catch (ExceptionDS e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("javax.mail.internet.AddressException"));
		}

		// Renaming the code hides the parameter; freeObjectServer makes the next send look it up
		// again.
		sesion.getConnection().createStatement().execute("UPDATE EMP1.jkParametro SET codigo = 'HOSTSMTP_' WHERE codigo = 'HOSTSMTP'");
		sesion.freeObjectServer();
		try {
			apl.enviarMail(sesion, "ana@ejemplo.local", Collections.singletonList("beto@ejemplo.local"), "s", "t", Collections.EMPTY_LIST);
			fail();
		} catch (ExceptionValidacion e) {
			assertEquals("Falta configurar el par\u00e1metro (HOSTSMTP). Servidor SMTP para el envio de correo en Correo / Envio", e.getMessage());
		} finally {
			sesion.getConnection().createStatement().execute("UPDATE EMP1.jkParametro SET codigo = 'HOSTSMTP' WHERE codigo = 'HOSTSMTP_'");
		}
		// Neither failure delivered anything.
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void cadaEnvioVaPorElHostDelParametroYUnoQueNoAtiendeTerminaEnExceptionDS() throws Exception {
		List para = Collections.singletonList("beto@ejemplo.local");
		apl.enviarMail(sesion, "ana@ejemplo.local", para, "s", "t", Collections.EMPTY_LIST);
		sesion.getConnection().createStatement().execute("UPDATE EMP1.jkParametro SET valor_cadena = '127.0.0.2' WHERE codigo = 'HOSTSMTP'");
		sesion.freeObjectServer();
		try {
			apl.enviarMail(sesion, "ana@ejemplo.local", para, "s", "t", Collections.EMPTY_LIST);
			fail();
		} catch (ExceptionDS e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Couldn't connect to host, port: 127.0.0.2, 25"));
		} finally {
			sesion.getConnection().createStatement().execute("UPDATE EMP1.jkParametro SET valor_cadena = 'localhost' WHERE codigo = 'HOSTSMTP'");
		}
		// Only the first send reached GreenMail.
		assertEquals(1, smtp.getReceivedMessages().length);
	}
}
