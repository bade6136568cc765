/*
 * SQL Server column-addition dialect. It overrides the base parser to write the column list after
 * ADD without parentheses. Datetime reuses the SQL Server create-table constant.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.util.Iterator;

/**
 * Alter Table Add Column
 *
 *
 **/
public class TableAddColumnSQLServer extends TableAddColumn {

  public TableAddColumnSQLServer(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected void parser() {
    IColumn col;
    textSQL = new StringBuffer();
    // No closing parenthesis follows the list. For example, columns A int and B bit give "ALTER
    // TABLE s.T ADD A  int, B  bit".
    textSQL.append("ALTER TABLE " + getTableName() + " ADD ");
    Iterator it = columns.iterator();
    while (it.hasNext()) {
      col = (IColumn)it.next();
      textSQL.append(col.getName() + "  "
        + getDataType(col.getDataType(), col.getLongitud(), col.getScale()));
      if (it.hasNext()) {
        textSQL.append(", ");
      }
    }
  }

  /**
   * INTEGER and BOOLEAN use the base "int" and "bit".
   */
  protected String getDataType(int aDataType, int aLong, int aScale) {
    String result = "";
    switch(aDataType) {
      case IColumn.INTEGER:
        result = INTEGER;
        break;
      case IColumn.BOOLEAN:
        result = BOOLEAN;
        break;
      case IColumn.NUMERIC:
        // For example, length 10 and scale 2 give Numeric(10,2); an unmatched code returns "".
        result = "Numeric(" + aLong + "," + aScale + ")";
        break;
      case IColumn.CHAR:
        result = "Varchar(" + aLong + ")";
        break;
      case IColumn.DATETIME:
        result = TableCreateSQLServer.DATETIME;
        break;
    }
    return result;
  }}
