/*
 * Checks ExceptionDS.esErrorLoqueo against SQLExceptions built with a given SQLState and vendor
 * code, passed directly or wrapped in one or two ExceptionDS layers. Four lock cases are
 * recognized; an unrelated SQL error, a null cause and a non-SQL cause are not.
 */
package com.lorvavik.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;

import org.junit.Test;

public class ExceptionDSTest {

	@Test
	public void reconoceLosErroresDeBloqueoPorSuCausa() {
		assertTrue(ExceptionDS.esErrorLoqueo(new SQLException("ORA-00060", "61000", 60)));
		assertTrue(ExceptionDS.esErrorLoqueo(new SQLException("deadlock", "40001", 0)));
		assertTrue(ExceptionDS.esErrorLoqueo(new ExceptionDS(new SQLException("lock", "HY000", 1222), "x")));
		// The check follows the cause through two ExceptionDS layers and does not depend on the
		// SQL message, which is empty here.
		assertTrue(ExceptionDS.esErrorLoqueo(new ExceptionDS(new ExceptionDS(new SQLException("", "IX000", -244), "a"), "b")));
		assertFalse(ExceptionDS.esErrorLoqueo(new SQLException("ORA-00942", "42000", 942)));
		// Without a SQLException anywhere in the cause chain, the result is false.
		assertFalse(ExceptionDS.esErrorLoqueo(new ExceptionDS(null, "sin causa")));
		assertFalse(ExceptionDS.esErrorLoqueo(new ExceptionDS(new RuntimeException(), "otra causa")));
	}
}
