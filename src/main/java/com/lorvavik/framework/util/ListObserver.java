/*
 * Keeps every notified object in arrival order, including duplicates and nulls, and returns that
 * same list.
 */
package com.lorvavik.framework.util;

import java.util.ArrayList;
import java.util.List;

public class ListObserver implements IObserver {

	private List notificacion = new ArrayList();

	public void notify(Object aObj) {
		notificacion.add(aObj);
	}

	public Object getResult() {
		return notificacion;
	}

	/**
	 * Any ListObserver equals any other, whatever each one has collected.
	 */
	@Override
	public boolean equals(Object aObj) {
		return aObj instanceof ListObserver;
	}

}
