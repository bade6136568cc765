package com.lorvavik.framework.util;

/**
 * Error de validacion: su mensaje se muestra tal cual al usuario.
 */
public class ExceptionValidacion extends ExceptionDS {

  public ExceptionValidacion(String aMessage) {
    super(aMessage);
  }

  public ExceptionValidacion(Exception e, String aMessage) {
    super(e, aMessage);
  }
}
