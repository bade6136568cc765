/*
 * Builds a parameterized INSERT from the column-value pairs added and binds the values on execute.
 * Names, placeholders and bound values each come from iterating the same hashtable key set. They
 * line up by position, but not necessarily in the order the columns were added.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.PreparedStatement;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Clase insert parametrizada
 *
 *
 */
public class InsertMaker extends TableUtil implements IUtilInsert {
  /**
   * Adding the same column object twice keeps only the last value, and a null value makes put
   * throw NullPointerException.
   */
  protected Hashtable values = new Hashtable();

  public InsertMaker(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected void parser() {
    textSQL = new StringBuffer();
    textSQL.append("INSERT INTO " + getTableName() + " (");
    Iterator it = values.keySet().iterator();
    while (it.hasNext()) {
      IColumn col = (IColumn)it.next();
      textSQL.append(col.getName());
      if (it.hasNext()) {
        textSQL.append(", ");
      }
    }
    textSQL.append(" ) values ( ");
    it = values.keySet().iterator();
    while (it.hasNext()) {
      it.next();
      textSQL.append("? ");
      if (it.hasNext()) {
        textSQL.append(",");
      }
    }
    textSQL.append(")");
  }

  public void addValues(IColumn aColumn,  Object aValue) {
    values.put(aColumn, aValue);
  }

  protected void clearColumns() {
    super.clearColumns();
    values.clear();
    // After execute the map is null, so a new instance is needed for each statement.
    values = null;
  }

  protected void setValues(PreparedStatement aPs) throws Exception {
    Iterator it = values.keySet().iterator();
    IColumn col;
    int contador =1;
    while (it.hasNext()) {
      col = (IColumn)it.next();
      // JDBC parameter indexes start at 1, following the placeholder order written by parser.
      aPs.setObject(contador++, values.get(col));
    }
  }
}
