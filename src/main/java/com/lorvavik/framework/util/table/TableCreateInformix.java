/*
 * Informix CREATE TABLE dialect. The inherited parser builds the statement with these type names.
 * execSQL runs it on a pooled connection taken from the application instead of the caller's.
 * Booleans become smallint and dates become date.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Create Table
 *
 *
 */
public class TableCreateInformix extends TableCreate {

  public TableCreateInformix(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected String getDataType(int aDataType, int aLong, int aScale) {
    String BOOLEAN= "smallint";
    String INTEGER = "int";
    String CHAR = "Varchar";
    String NUMERIC="Numeric";
    String DATETIME="date";
    String result = "";
    // For example, NUMERIC with length 12 and scale 2 gives Numeric(12,2), and CHAR with length 30
    // gives Varchar(30).
    switch(aDataType) {
      case IColumn.INTEGER:
        result = INTEGER;
        break;
      case IColumn.BOOLEAN:
        result = BOOLEAN;
        break;
      case IColumn.NUMERIC:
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

  /**
   * The argument is ignored. A pooled connection runs "database" with the schema minus its colons,
   * then the statement, then "database" with the security schema, also when the statement fails,
   * and is released.
   */
  protected void execSQL(Connection noSeUsa) throws ExceptionDS {
    Connection con = null;
    try {
      con = Aplicacion.getAplicacion().getConnection();
      // Every colon is removed, so "db:" becomes "db".
      String sinPuntos = schema.replaceAll(":", "");
      PreparedStatement ps = con.prepareStatement("database " + sinPuntos);
      try {
        ps.execute();
      } finally {
        ps.close();
      }
      // If switching back to the security database also fails, that error replaces the statement's
      // own.
      try {
        super.execSQL(con);
      } finally {
        sinPuntos = sesion.getSchemaSeguridad().replaceAll(":", "");
        ps = con.prepareStatement("database " + sinPuntos);
        try {
          ps.execute();
        } finally {
          ps.close();
        }
      }
    } catch(SQLException e) {
      // Only SQLException, as from the database switches, is wrapped here, and without the cause
      // attached.
      throw new ExceptionDS(null, e.toString());
    } finally {
      if (con != null) {
        Aplicacion.getAplicacion().freeConnection(con);
      }
    }
  }


}
