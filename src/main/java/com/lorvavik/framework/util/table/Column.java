/*
 * Holds one column's description for the SQL generators. It has no setters, so values are fixed at
 * construction. Constructors that omit length, scale or the key flag leave them at 0, 0 and false.
 */
package com.lorvavik.framework.util.table;

public class Column implements IColumn {
  private String name;
  private int dataType;
  /**
   * Gives the Varchar size or the numeric precision; the scale gives the decimal digits.
   */
  private int longitud;
  private int scale;
  private boolean pk = false;

  public Column(String aName, int aDataType) {
   name = aName;
   dataType = aDataType;
  }
  public Column (String aName, int aDataType, boolean aPk) {
   name = aName;
   dataType = aDataType;
   pk = aPk;
  }
  public Column (String aName, int aDataType, int aLongitud, boolean aPk) {
   name = aName;
   dataType = aDataType;
   longitud = aLongitud;
   pk = aPk;
  }
  public Column (String aName, int aDataType, int aLongitud, int aScale, boolean aPk) {
   name = aName;
   dataType = aDataType;
   longitud = aLongitud;
   scale = aScale;
   pk = aPk;
  }

  public String getName() {
   return name;
  }

  public int getDataType() {
   return dataType;
  }

  public int getLongitud() {
   return longitud;
  }

  public int getScale() {
   return scale;
  }

  public boolean isPK() {
   return pk;
  }


}
