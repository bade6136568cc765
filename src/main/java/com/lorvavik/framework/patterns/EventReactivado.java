/*
 * IEvent holding a single result, which stays null until setResult is called.
 */
package com.lorvavik.framework.patterns;

public class EventReactivado implements IEvent{
    Object result;

    public void setResult(Object aResult) {
        result = aResult;
    }

    public Object getResult() {
        return result;
    }

}
