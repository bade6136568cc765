/*
 * Builds ALTER TABLE ... ADD FOREIGN KEY over the added columns, in added order, referencing the
 * table set by setRefTable.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.util.Iterator;

public class TableFK extends TableUtil implements ITableFK {
  protected String refTableName;

  public TableFK(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected void parser() {
    textSQL = new StringBuffer();
    textSQL.append("ALTER TABLE " + getTableName() + " ADD FOREIGN KEY (");
    Iterator it = columns.iterator();
    while (it.hasNext()) {
      IColumn col = (IColumn)it.next();
      textSQL.append(col.getName());
      if (it.hasNext()) {
         textSQL.append(", ");
      }
    }
    // Unlike the altered table, the referenced table gets no schema prefix: columns A, B
    // referencing R end in "(A, B) REFERENCES R".
    textSQL.append(") REFERENCES " + refTableName);
  }

  public void setRefTable(String aRefTableName) {
    refTableName = aRefTableName;
  }

}
