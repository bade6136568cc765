/*
 * Single-method callback that takes any object and may throw ExceptionDS.
 */
package com.lorvavik.framework.patterns;

import com.lorvavik.framework.util.ExceptionDS;

public interface INotifyNoResult {
    void notifyNoResult(Object aObj) throws ExceptionDS;

}
