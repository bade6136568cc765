/*
 * An operation that returns a TEncriptado table with one row whose texto_enc column holds the
 * request's texto parameter in Base64, encoded with the default charset.
 */
package com.lorvavik.framework.util;

import com.lorvavik.framework.request.Operation;

/**
 * Devuelve el texto recibido codificado en Base64
 */
public class TraerTextoEncriptado extends Operation {

  public Integer execute(MapDS aParams) throws Exception {
  	writer.addTabla("TEncriptado");
  	String texto = aParams.getString("texto");
  	String textoEnc = Base64.encodeToString(texto.getBytes(), false);
  	writer.addFila();
  	writer.addColumna("texto_enc", textoEnc);
    return OK;  	
  }
}
