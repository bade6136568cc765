/*
 * Carries an operation name and a parameter map, which AppProcessor reads through getOperation and
 * getParams.
 */
package com.lorvavik.framework.request.app;

import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.HashtableDS;
import com.lorvavik.framework.util.MapDS;

public class AppRequest {
  MapDS params = new HashtableDS();
  String opName;

   public AppRequest() {
   }

   public void setOperation(String aOpName) {
    opName = aOpName;
   }

   public void putParameter(String aKey, Object aValue) {
     params.put(aKey, aValue);
   }

   /**
    * A missing key throws ExceptionValidacion built from the key rather than returning null.
    */
   public Object getParameter(String aKey) throws ExceptionValidacion {
     if (params.containsKey(aKey))
       return params.get(aKey);
     throw new ExceptionValidacion(aKey);
   }

   /**
    * Returns the field itself, so parameters added later with putParameter are seen by whoever
    * holds this map.
    */
   public MapDS getParams() {
    return params;
   }

   public String getOperation() {
     return opName;
   }
}
