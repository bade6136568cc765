/*
 * Holds only the most recently notified object, which is null until the first notify; each later
 * notify overwrites the last.
 */
package com.lorvavik.framework.util;

public class ObjectObserver implements IObserver {

	private Object notificacion = null;

	@Override
	public void notify(Object aObj) {
		notificacion = aObj;
	}

	@Override
	public Object getResult() {
		return notificacion;
	}

	@Override
	public boolean equals(Object aObj) {
		return aObj instanceof ObjectObserver;
	}
}
