/*
 * A checked exception that carries no message or cause; its only constructor takes no arguments.
 */
package com.lorvavik.framework.util;

public class ExceptionDelete extends Exception {
  public ExceptionDelete() {
    super();
  }
}
