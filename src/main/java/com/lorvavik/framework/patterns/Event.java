/*
 * Holds one result object; getResult returns null until setResult runs.
 */
package com.lorvavik.framework.patterns;

public class Event implements IEvent{
    Object result;

    public void setResult(Object aResult) {
        result = aResult;
    }

    public Object getResult() {
        return result;
    }

}
