/*
 * An ExceptionDS subtype whose two constructors hand the message, and the cause if given,
 * unchanged to ExceptionDS.
 */
package com.lorvavik.framework.util;

public class ExceptionWarning extends ExceptionDS {
	
  public ExceptionWarning(Exception e, String aMessage) {
    super(e, aMessage);
  }
  
  public ExceptionWarning(String aMessage) {
    super(aMessage);
  }
  
}
