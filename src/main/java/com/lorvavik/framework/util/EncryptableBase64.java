/*
 * Implements IEncryptable as a plain Base64 round trip, using the platform default charset in both
 * directions.
 */
package com.lorvavik.framework.util;

public class EncryptableBase64 implements IEncryptable {
	@Override
	public String encode(String aEncriptar) {
		return Base64.encodeToString(aEncriptar.getBytes(), false);
	}

	@Override
	public String decode(String aDesencriptar) {
		return new String(Base64.decode(aDesencriptar));
	}
}
