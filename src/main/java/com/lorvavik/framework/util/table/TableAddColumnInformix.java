package com.lorvavik.framework.util.table;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Alter Table Add Column
 *
 *
 **/
public class TableAddColumnInformix extends TableAddColumn {
  /**
   * Shadows the base "bit", because getDataType here reads this class's field.
   */
  static final String BOOLEAN = "smallint";

  public TableAddColumnInformix(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }

  protected String getDataType(int aDataType, int aLong, int aScale) {
    String result = "";
    switch(aDataType) {
      case IColumn.INTEGER:
        // Only this dialect gives new integer columns a default of 0.
        result = "int default 0 ";
        break;
      case IColumn.BOOLEAN:
        result = BOOLEAN;
        break;
      case IColumn.NUMERIC:
        result = "DECIMAL (" + aLong + "," + aScale + ")";
        break;
      case IColumn.CHAR:
        result = "Varchar(" + aLong + ")";
        break;
      case IColumn.DATETIME:
        result = "date";
        break;
    }
    return result;
  }

  /**
   * The argument is ignored. A pooled connection is switched to the schema's database, runs the
   * statement, and is switched back to the security schema before release, also when the
   * statement fails.
   */
  protected void execSQL(Connection noSeUsa) throws ExceptionDS {
    Connection con = null;
    try {
      con = Aplicacion.getAplicacion().getConnection();
      // A schema of "db:" gives "database db".
      String sinPuntos = schema.replaceAll(":", "");
      PreparedStatement ps = con.prepareStatement("database " + sinPuntos);
      try {
        ps.execute();
      } finally {
        ps.close();
      }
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
      throw new ExceptionDS(null, e.toString());
    } finally {
      if (con != null) {
        Aplicacion.getAplicacion().freeConnection(con);
      }
    }
  }


}
