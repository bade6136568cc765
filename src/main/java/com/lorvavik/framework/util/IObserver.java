/*
 * Receives objects through notify and hands back whatever was gathered through getResult.
 */
package com.lorvavik.framework.util;

public interface IObserver {

  void notify(Object aObj) throws ExceptionDS;

  Object getResult();

}
