/*
 * Declares a key-value store of persistent objects or query observers.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.IObserver;

public interface IObjectCache {
public void putObject(Object aKey, Object aValue);
public IPersistente getObject(Object aKey);
public IObserver getObjectObs(Object aKey);
public void clear();
public int getSize();
}
