/*
 * Maps a database name to the matching SQL generator and passes each one the session this factory
 * was built with. Table creation and column addition have one class per dialect. Foreign keys and
 * indexes share one class for Oracle and SQL Server. The insert and update builders take no
 * dialect.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;

public class FactoryTableUtil {
  public static final String ORACLE = "ORACLE";
  public static final String INFORMIX = "INFORMIX";
  public static final String SQLSERVER = "SQLSERVER";
  private ISesion sesion;

    public FactoryTableUtil(ISesion aSesion) {
      sesion = aSesion;
    }

    /**
     * The name must equal one of the constants exactly, case included. Any other value raises a
     * validation error, and a null name throws NullPointerException from equals.
     */
    public ITableCreate getTableCreate(String aDataBase) throws ExceptionDS {
      if (aDataBase.equals(ORACLE)) {
        return new TableCreateOra(sesion);
      }
      if (aDataBase.equals(SQLSERVER)) {
        return new TableCreateSQLServer(sesion);
      }
      if (aDataBase.equals(INFORMIX)) {
        return new TableCreateInformix(sesion);
      }
      throw new ExceptionValidacion(null, "Tipo no definido: " + aDataBase);
    }

    public ITableAddColumn getTableAddColumn(String aDataBase) throws ExceptionDS{
      if (aDataBase.equals(ORACLE)) {
        return new TableAddColumnOra(sesion);
      }
      if (aDataBase.equals(SQLSERVER)) {
        return new TableAddColumnSQLServer(sesion);
      }
      if (aDataBase.equals(INFORMIX)) {
        return new TableAddColumnInformix(sesion);
      }
      throw new ExceptionValidacion(null, "Tipo no definido: " + aDataBase);
    }

    public ITableFK getTableFK(String aDataBase) throws ExceptionDS {
      ITableFK tableFk = null;
      // Informix and unknown names get null here rather than an error, so callers must check the
      // result before use.
      if (aDataBase.equals(ORACLE) || aDataBase.equals(SQLSERVER)) {
        tableFk = new TableFK(sesion);
      }
      return tableFk;
    }

    public IIndexCreate getIndexCreate(String aDataBase) throws ExceptionDS {
      IIndexCreate iIndex = null;
      if (aDataBase.equals(ORACLE) || aDataBase.equals(SQLSERVER)) {
        iIndex = new IndexCreate(sesion);
      }
      return iIndex;
    }

  public IUtilUpdate getUpdateCreate() throws ExceptionDS {
    return new UpdateMaker(sesion);
  }

  public IUtilInsert getInsertCreate() throws ExceptionDS {
    return new InsertMaker(sesion);
  }

}
