/*
 * Holds one exception so it can be carried along and read back later.
 */
package com.lorvavik.framework.request;

public class BeanError {
	private Exception e;
	
	public BeanError(Exception ex) {
		e = ex;
	}
	
	public Exception getException() {
		return e;
	}
}
