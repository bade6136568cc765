package com.lorvavik.framework.util;

/**
 * Codificacion Base64 sobre java.util.Base64.
 */
public class Base64 {

  /**
   * Con aLineSep el texto se corta en lineas de 76 caracteres.
   */
  public static String encodeToString(byte[] aBytes, boolean aLineSep) {
    if (aLineSep)
      return java.util.Base64.getMimeEncoder().encodeToString(aBytes);
    return java.util.Base64.getEncoder().encodeToString(aBytes);
  }

  /**
   * Acepta el texto con o sin saltos de linea.
   */
  public static byte[] decode(String aTexto) {
    return java.util.Base64.getMimeDecoder().decode(aTexto);
  }
}
