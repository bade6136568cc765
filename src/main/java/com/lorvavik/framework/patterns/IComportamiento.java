/*
 * Runnable unit that takes an observer, a session and properties through setters; execute returns
 * an Object result or throws ExceptionDS.
 */
package com.lorvavik.framework.patterns;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;

public interface IComportamiento {

    public void setObserver(IObserver aObs);

    public void setSesion(ISesion aSesion);

    public void setProperty(String aProperty, Object aValue);

    public void setProperty(Object aValue);

    public Object execute() throws ExceptionDS;

}
