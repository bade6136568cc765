package com.lorvavik.framework.util;

import java.sql.SQLException;

/**
 * Excepcion base del framework; guarda la causa cuando la hay.
 */
public class ExceptionDS extends Exception {

  /**
   * Codigos de bloqueo o deadlock: Oracle (54, 60, 30006), SQL Server (1205, 1222) e Informix
   * (-107, -113, -143, -144, -154, -243, -244, -245, -246).
   */
  private static final int[] CODIGOS_LOQUEO = {54, 60, 30006, 1205, 1222,
    -107, -113, -143, -144, -154, -243, -244, -245, -246};

  public ExceptionDS(String aMessage) {
    super(aMessage);
  }

  public ExceptionDS(Throwable e, String aMessage) {
    super(aMessage, e);
  }

  /**
   * Verdadero si la causa de la excepcion es un error de bloqueo de la base.
   */
  public static boolean esErrorLoqueo(ExceptionDS aException) {
    Throwable causa = aException.getCause();
    if (causa instanceof SQLException)
      return esErrorLoqueo((SQLException)causa);
    if (causa instanceof ExceptionDS)
      return esErrorLoqueo((ExceptionDS)causa);
    return false;
  }

  public static boolean esErrorLoqueo(SQLException aException) {
    // 40001 es el estado SQL de un deadlock o de una transaccion no serializable.
    if ("40001".equals(aException.getSQLState()))
      return true;
    for (int i = 0; i < CODIGOS_LOQUEO.length; i++) {
      if (aException.getErrorCode() == CODIGOS_LOQUEO[i])
        return true;
    }
    return false;
  }
}
