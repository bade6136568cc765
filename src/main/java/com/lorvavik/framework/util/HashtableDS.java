/*
 * Hashtable-backed parameter map with typed reads: getString gives null for a missing key, while
 * getLong then throws NumberFormatException.
 */
package com.lorvavik.framework.util;

import java.util.Hashtable;

public class HashtableDS extends Hashtable implements MapDS {

  public String getString(Object aKey) {
    Object valor = get(aKey);
    return valor == null ? null : valor.toString();
  }

  public Long getLong(Object aKey) {
    return new Long(getString(aKey));
  }
}
