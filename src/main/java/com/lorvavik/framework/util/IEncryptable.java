/*
 * Pairs a string encode with its matching decode, as EncryptableBase64 implements it.
 */
package com.lorvavik.framework.util;

public interface IEncryptable {
	String encode(String aEncriptar);	
	String decode(String aDesencriptar);	
}
