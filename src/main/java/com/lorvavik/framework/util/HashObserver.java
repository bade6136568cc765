/*
 * Gathers notified persistent objects in a map keyed by OID, so a repeated OID replaces the
 * earlier entry.
 */
package com.lorvavik.framework.util;

import com.lorvavik.framework.persistence.IPersistente;

import java.util.HashMap;

public class HashObserver implements IObserver {

  private HashMap notificacion = new HashMap();

  public void notify(Object aObj) {
  	// Any object that is not an IPersistente fails here with a ClassCastException.
  	IPersistente pers = (IPersistente)aObj;
  	notificacion.put(pers.getOIDInteger(), pers);
  }

  public Object getResult() {
    return notificacion;
  }


}
