package com.lorvavik.framework.xmlreader;

/**
 * Validador de un config; name es el nickname de su clase. Con preSave corre antes del save en la
 * base, sino despues.
 */
public class XMLEntityValidador extends XMLEntity {
	private boolean preSave;

	public boolean isPreSave() {
		return preSave;
	}

	public void setPreSave(boolean aPreSave) {
		preSave = aPreSave;
	}
}
