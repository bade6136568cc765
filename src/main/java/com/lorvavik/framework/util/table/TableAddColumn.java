/*
 * Base ALTER TABLE ... ADD generator. It writes each added column, in added order, with the type
 * text returned by the subclass's getDataType, all inside one parenthesized list. Subclasses that
 * do not shadow the string constants here use them.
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
public abstract class TableAddColumn extends TableUtil implements ITableAddColumn {
  static final String BOOLEAN = "bit";
  static final String INTEGER = "int";
  static final String CHAR = "Varchar";
  static final String NUMERIC = "Numeric";

  public TableAddColumn(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected void parser() {
    IColumn col;
    textSQL = new StringBuffer();
    textSQL.append("ALTER TABLE " + getTableName() + " ADD (");
    Iterator it = columns.iterator();
    while (it.hasNext()) {
      col = (IColumn)it.next();
      // For example, a CHAR column NOMBRE of length 40 gives "NOMBRE  Varchar2(40)" under Oracle.
      textSQL.append(col.getName() + "  "
        + getDataType(col.getDataType(), col.getLongitud(), col.getScale()));
      if (it.hasNext()) {
        textSQL.append(", ");
      }
    }
    textSQL.append(" )");
  }

  protected abstract String getDataType(int aDataType, int aLong, int aScale);

}
