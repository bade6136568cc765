/*
 * Checks that an event finds the next view by matching the numeric result code to the name of one
 * of its results, and rejects a code no result defines.
 */
package com.lorvavik.framework.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.xmlreader.XMLEntity;

import org.junit.Test;

public class EventBusinessTest {

	@Test
	public void laVistaSiguienteSaleDelResultDelCodigo() throws Exception {
		EventBusiness ev = new EventBusiness();
		ev.setName("VerPool");
		XMLEntity ok = new XMLEntity();
		// The result's name is the code as text and its value is the view path.
		ok.setName("0");
		ok.setValue("/vista.jsp");
		ev.addResult(ok);

		assertEquals("/vista.jsp", ev.getNextView(0));
		try {
			ev.getNextView(5);
			fail();
		} catch (ExceptionValidacion e) {
			// Only the end of the message is checked, since what precedes the event name is not
			// fixed here.
			assertTrue(e.getMessage(), e.getMessage().endsWith("VerPool no define vista para el resultado: 5"));
		}
	}
}
