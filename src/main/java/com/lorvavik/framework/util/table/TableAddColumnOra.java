/*
 * Oracle column-addition dialect that keeps the base parenthesized ADD list. Integers become
 * Numeric(9) and booleans Numeric(1). Dates reuse the Oracle create-table constant, so both
 * generators write the same type.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Alter Table Add Column
 *
 *
 **/
public class TableAddColumnOra extends TableAddColumn {
  static final String CHAR = "Varchar2";
  static final String INTEGER = "Numeric(9)";
  static final String BOOLEAN = "Numeric(1)";
  static final String NUMERIC= "Number";

  public TableAddColumnOra(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected String getDataType(int aDataType, int aLong, int aScale) {
    String result = "";
    // A type code with no case returns an empty string, leaving that column without a type.
    switch(aDataType) {
      case IColumn.INTEGER:
        result = INTEGER;
        break;
      case IColumn.BOOLEAN:
        result = BOOLEAN;
        break;
      case IColumn.NUMERIC:
        result = "Number(" + aLong + "," + aScale + ")";
        break;
      case IColumn.CHAR:
        result = "Varchar2(" + aLong + ")";
        break;
      case IColumn.DATETIME:
        result = TableCreateOra.DATETIME;
        break;
    }
    return result;
  }
}
