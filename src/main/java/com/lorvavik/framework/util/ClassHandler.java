package com.lorvavik.framework.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Manejador de clases con cache por nombre
 */
public class ClassHandler {
  
  private Map clases = new HashMap();
  
  /**
   * Obtiene una clase segun su nombre
   * @param aClassName nombre de la clase
   * @return la clase buscada
   * @throws ExceptionDS si no se encuentra la clase
   */  
  public Class getClass(String aClassName) throws ExceptionDS  {
    try {
      Class clase = (Class)clases.get(aClassName);
      if (clase == null) {
        clase = Class.forName(aClassName);
        clases.put(aClassName, clase);
      }
      return clase;
    }
    catch (ClassNotFoundException e) {
      throw new ExceptionValidacion(e, "Falta Clase:" + aClassName);
    }
  }

  /**
   * Obtiene una instancia nueva de una clase segun su nombre
   * @param aClassName nombre de la clase
   * @return una instancia nueva de la clase buscada
   * @throws ExceptionDS si no se encuentra la clase o no se puede instanciar
   */  
  public Object getClassInstance(String aClassName) throws ExceptionDS {
    Class clase = this.getClass(aClassName);
    try {
      return clase.newInstance();
    }
    catch (IllegalAccessException ex) {
      throw new ExceptionDS(ex, ex.getMessage());
    }
    catch (InstantiationException ee) {
      throw new ExceptionDS(ee, ee.getMessage());
    }
  }  

  /**
   * Obtiene una instancia nueva de una clase
   * @param clase la clase
   * @return una instancia nueva de la clase buscada
   * @throws ExceptionDS si no se puede instanciar la clase
   */  
  public Object getClassInstance(Class clase) throws ExceptionDS {
    try {
      return clase.newInstance();
    }
    catch (IllegalAccessException ex) {
      throw new ExceptionDS(ex, ex.getMessage());
    }
    catch (InstantiationException ee) {
      throw new ExceptionDS(ee, ee.getMessage());
    }
  }  

  /**
   * Elimina las clases cacheadas
   */
  public void reload() {
    clases.clear();
  }    
}
