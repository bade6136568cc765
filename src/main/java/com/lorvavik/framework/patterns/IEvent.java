/*
 * Contract for an event that stores and returns one untyped result.
 */
package com.lorvavik.framework.patterns;

public interface IEvent {
    public void setResult(Object aResult);
    public Object getResult();
}
