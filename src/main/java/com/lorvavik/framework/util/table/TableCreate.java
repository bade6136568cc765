package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TableCreate extends TableUtil implements ITableCreate {

  public TableCreate(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected void parser() {
    IColumn col;
    List pk = new ArrayList();
    textSQL = new StringBuffer();
    textSQL.append("CREATE TABLE " + getTableName() + "(");
    Iterator it = columns.iterator();
    while (it.hasNext()) {
      col = (IColumn)it.next();
      // Every column ends with ", ", so the PRIMARY KEY clause follows the last column directly.
      textSQL.append(col.getName() + "  "
        + getDataType(col.getDataType(), col.getLongitud(), col.getScale())
        + ", ");
      if (col.isPK()) {
        pk.add(col);
      }
    }
    // With no PK column the last ", " is dropped and no clause is written. Otherwise the clause
    // lists PK columns in the order they were added, for example
    // "CREATE TABLE s.T(A  int, B  Varchar(10),  PRIMARY KEY (A))".
    if (pk.isEmpty()) {
      textSQL.setLength(textSQL.length() - 2);
      textSQL.append(")");
      return;
    }
    textSQL.append(" PRIMARY KEY (");
    Iterator it2 = pk.iterator();
    while (it2.hasNext()) {
      col = (IColumn)it2.next();
      textSQL.append(col.getName());
      if (it2.hasNext()) {
        textSQL.append(", ");
      }
    }
    textSQL.append("))");
  }

  protected abstract String getDataType(int aDataType, int aLong, int aScale);
}
