/*
 * Base for IComportamiento implementations that stores the observer and session in public fields,
 * leaving execute to subclasses.
 */
package com.lorvavik.framework.patterns;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.IObserver;

public abstract class AbstractComportamiento implements IComportamiento {
    public IObserver observer;
    public ISesion sesion;

    public void setObserver(IObserver aObs) {
        observer = aObs;
    }

    public void setSesion(ISesion aSesion) {
        sesion = aSesion;
    }

    /**
     * Both setProperty overloads ignore their arguments, so subclasses that need properties must
     * override them.
     */
    public void setProperty(String aProperty, Object aValue) {
    }

    public void setProperty(Object aValue) {
    }
}
