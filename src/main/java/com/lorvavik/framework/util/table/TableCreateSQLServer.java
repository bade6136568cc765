/*
 * SQL Server table-creation dialect: maps type codes to SQL Server types for the inherited CREATE
 * TABLE parser. The SQL Server column-addition class also reads DATETIME, so both write datetime.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * Create Table
 *
 *
 **/
public class TableCreateSQLServer extends TableCreate {
  static final String BOOLEAN= "bit";
  static final String INTEGER = "int";
  static final String CHAR = "Varchar";
  static final String NUMERIC="Numeric";
  static final String DATETIME="datetime";
  public TableCreateSQLServer(ISesion aSesion) throws ExceptionDS
  {
    super(aSesion);
  }

  protected String getDataType(int aDataType, int aLong, int aScale)
  {
    String result = "";
    switch(aDataType) {
      case IColumn.INTEGER:
        result = INTEGER;
        break;
      case IColumn.BOOLEAN:
        result = BOOLEAN;
        break;
      case IColumn.NUMERIC:
      // Length is the precision and scale the decimal digits, so 8 and 2 give Numeric(8,2); an
      // unknown code gives "".
      result = "Numeric(" + aLong + "," + aScale + ")";
        break;
      case IColumn.CHAR:
        result = "Varchar(" + aLong + ")";
        break;
      case IColumn.DATETIME:
        result = DATETIME;
        break;
    }
    return result;
  }
}
