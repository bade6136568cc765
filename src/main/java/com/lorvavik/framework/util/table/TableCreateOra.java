/*
 * Oracle table-creation dialect: maps type codes to Oracle types for the inherited CREATE TABLE
 * parser. The Oracle column-addition class also reads DATETIME, so changing it changes both
 * generators.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Create Table
 *
 *
 */
public class TableCreateOra extends TableCreate {
  static final String CHAR = "Varchar2";
  static final String INTEGER = "Numeric(9)";
  static final String BOOLEAN = "Numeric(1)";
  static final String NUMERIC="Number";
    static final String DATETIME="Date";

  public TableCreateOra(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected String getDataType(int aDataType, int aLong, int aScale) {
    // The fallback here is a single space, so an unknown code still writes no real type.
    String result =" ";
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
          result = DATETIME;
          break;
    }
    return result;
  }


}
