/*
 * Column contract read by the SQL generators; the int codes select the type each dialect writes.
 */
package com.lorvavik.framework.util.table;

public interface IColumn {
  public static final int INTEGER = 0;
  public static final int BOOLEAN = 1;
  public static final int NUMERIC = 2;
  public static final int CHAR = 3;
  public static final int DATETIME = 4;

  String getName();

  int getDataType();

  int getLongitud();

  int getScale();

  boolean isPK();
}
