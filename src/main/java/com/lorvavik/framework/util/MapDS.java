package com.lorvavik.framework.util;

import java.util.Map;

/**
 * Parametros de un pedido.
 */
public interface MapDS extends Map {

  /**
   * null si la clave no esta.
   */
  public String getString(Object aKey);

  /**
   * Falla con NumberFormatException si la clave no esta o no es un numero.
   */
  public Long getLong(Object aKey);
}
