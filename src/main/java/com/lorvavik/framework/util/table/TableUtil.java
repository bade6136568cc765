/*
 * Shared life cycle of the SQL generators. Callers set a table name and add columns, and getSQL or
 * execute then has the subclass parser rebuild textSQL from scratch. execute runs the result
 * through execSQL, which binds parameters via setValues. It then clears the columns and text, so
 * each instance serves one execution.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Comun para los generadores de SQL sobre tablas
 *
 *
 */
public abstract class TableUtil implements ITableUtil {
  private String tableName;
  protected String schema = "";
  protected StringBuffer textSQL;
  protected List columns = new ArrayList();
  protected ISesion sesion;

  public TableUtil(ISesion aSesion) throws ExceptionDS {
  sesion = aSesion;
  // The company schema is used only when a login with a current company exists; otherwise the
  // security schema applies.
  if (aSesion.getLogin() != null && aSesion.getLogin().getCurrentEmpresa() != null ) {
    schema = aSesion.getSchema();
  } else {
    schema = aSesion.getSchemaSeguridad();
  }
 }

 protected abstract void parser();

 protected void execSQL(Connection aCon) throws ExceptionDS {
  PreparedStatement ps = null;
  try {
    ps = aCon.prepareStatement(textSQL.toString());
    setValues(ps);
    ps.executeUpdate();
  } catch (Exception e) {
    // Any failure, including one from setValues, becomes ExceptionDS with the cause attached;
    // errors on close are ignored.
    throw new ExceptionDS(e, e.toString());
  } finally {
    if (ps != null)
      try {
        ps.close();
      } catch (SQLException e) {
      }
  }
 }

 protected void setValues(PreparedStatement aPs) throws Exception {
  //default implementation
 }

 public void setTableName(String aTableName) {
  tableName = aTableName;
 }

  protected String getTableName() {
    // No separator is added, so the schema must carry its own: "S." and "T" give "S.T".
    return schema + tableName;
  }

 public void addColumn(IColumn aColumn) {
   columns.add(aColumn);
 }

 protected void clearColumns() {
  columns.clear();
  columns = null;
  textSQL = null;
 }

 public String getSQL() {
  parser();
  return textSQL.toString();
 }

 public void execute(Connection aCon) throws ExceptionDS {
  parser();
  execSQL(aCon);
  clearColumns();
 }
}
