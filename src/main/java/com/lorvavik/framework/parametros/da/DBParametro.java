/*
 * Maps Parametro objects to rows of the jkParametro table through JDBC prepared statements, with
 * one method per operation that the DBBase persistence layer calls. Insert writes a new row marked
 * active, and update rewrites every column for a given oid_param. Delete only changes the activo
 * flag, so the row stays in the table. prepararSelect turns a select code into the matching query.
 * Inside each method, the static column-name constants are shadowed by local placeholder indexes
 * with the same names.
 */
package com.lorvavik.framework.parametros.da;

import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.persistence.DBBase;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBParametro extends DBBase {

 public static final String OID =  "oid_param";
 public static final String CODIGO = "codigo";
 public static final String DESCRIPCION = "descripcion";
 public static final String VALOR_ENTERO = "valor_entero";
 public static final String VALOR_DECIMAL = "valor_decimal";
 public static final String VALOR_CADENA = "valor_cadena";
 public static final String VALOR_FECHA = "valor_fecha";

  protected void update(Connection aCon, IPersistente aObj) throws ExceptionDS, SQLException{
		 // Placeholder positions follow the SQL text: the six SET columns come first and oid_param
		 // in the WHERE clause is seventh, so these numbers must change whenever the statement
		 // does.
		 final int 	CODIGO=1,
      DESCRIPCION=2,
      VALOR_ENTERO=3,
      VALOR_DECIMAL=4,
      VALOR_CADENA=5,
      VALOR_FECHA=6,
      OID=7;

	StringBuffer textSQL = new StringBuffer();
	textSQL.append("Update " + getSchema() + "jkParametro ");
	textSQL.append("set  "+
                   "codigo = ?, descripcion = ?, valor_entero = ?, valor_decimal = ? ,"+
                   " valor_cadena = ?, valor_fecha= ? ");
	textSQL.append("Where oid_param = ?");
	PreparedStatement qUpdate = getPreparedStatement(aCon, textSQL.toString());
	Parametro aParametro = (Parametro) aObj;
	qUpdate.setInt(OID, aParametro.getOID());
	qUpdate.setString(CODIGO, aParametro.getCodigo());
	qUpdate.setString(DESCRIPCION,aParametro.getDescripcion());
	// valorEntero, valorDecimal and valorCadena are unboxed or dereferenced, so each must be
	// non-null here; only valorFecha may be null, and it is then written as SQL NULL.
	qUpdate.setInt(VALOR_ENTERO,aParametro.getValorEntero().intValue());
	qUpdate.setDouble(VALOR_DECIMAL,aParametro.getValorDecimal().doubleValue());
	qUpdate.setString(VALOR_CADENA,aParametro.getValorCadena().toString());
	// The object holds a java.util.Date, which is converted through its millisecond value because
	// the imported Date type is java.sql.Date.
	if (aParametro.getValorFecha()==null)
        qUpdate.setNull(VALOR_FECHA,java.sql.Types.DATE);
	else
        qUpdate.setDate(VALOR_FECHA,new java.sql.Date(aParametro.getValorFecha().getTime()));
	qUpdate.execute();


  }

  protected void insert(Connection aCon, IPersistente aObj) throws ExceptionDS,SQLException{

	// Positions match the eight columns in the INSERT list, with oid_param first; the object's OID
	// is written as given, since no key is generated here.
	final int 	OID=1, CODIGO=2, DESCRIPCION=3, VALOR_ENTERO=4,
              VALOR_DECIMAL=5, VALOR_CADENA=6, VALOR_FECHA=7,
              ACTIVO=8;


    StringBuffer textSQL = new StringBuffer();
    textSQL.append("INSERT INTO " + getSchema() + "jkParametro ");
    textSQL.append("(oid_param, codigo, descripcion,"+
                       "valor_entero,valor_decimal,valor_cadena,"+
                       "valor_fecha, activo) ");

    textSQL.append("VALUES (?, ?, ?, ? , ? , ? , ? , ?)" );

    PreparedStatement qInsert = getPreparedStatement(aCon, textSQL.toString() );

    Parametro aParametro = (Parametro) aObj;
    qInsert.setInt(OID,aParametro.getOID());
    qInsert.setString(CODIGO , aParametro.getCodigo());
    qInsert.setString(DESCRIPCION, aParametro.getDescripcion());
    qInsert.setInt(VALOR_ENTERO, aParametro.getValorEntero().intValue());
    qInsert.setDouble(VALOR_DECIMAL, aParametro.getValorDecimal().doubleValue());
    qInsert.setString(VALOR_CADENA, aParametro.getValorCadena().toString());
    // A null date is stored as SQL NULL, in the same way as in update.
    if (aParametro.getValorFecha()==null)
        qInsert.setNull(VALOR_FECHA,java.sql.Types.DATE);
    else
        qInsert.setDate(VALOR_FECHA, new java.sql.Date(aParametro.getValorFecha().getTime()));
    // New rows are always stored with the IPersistente.ACTIVO flag.
    qInsert.setInt(ACTIVO, IPersistente.ACTIVO);
    qInsert.execute();


  }
  /**
   * Deletion is logical: the row keeps its data and gets activo set to BAJA. Only selectAll tests
   * activo, so the row can still be found by oid or codigo.
   */
  protected void delete(Connection aCon, IPersistente aObj) throws SQLException {

      final int ACTIVO=1, OID=2;


      StringBuffer text = new StringBuffer();
      text.append("UPDATE " + getSchema() + "jkParametro ");
      text.append("SET activo = ?" );
      text.append(" WHERE oid_param = ?" );

      PreparedStatement qDelete = getPreparedStatement(aCon,text.toString());

      Parametro aParametro = (Parametro)aObj;
      qDelete.setInt(ACTIVO, IPersistente.BAJA);
      qDelete.setInt(OID, aParametro.getOID());
      qDelete.executeUpdate();
  }


    protected PreparedStatement prepararSelect(Connection aCon, int aSelect, Object aCondiciones) throws SQLException {

        PreparedStatement ps=null;
	// Any select code other than these three leaves ps null, and null is returned to the caller.
	switch (aSelect){
		case SELECT_BY_OID: ps=selectByOid(aCon, aCondiciones); break;
      case SELECT_BY_COD: ps=selectByCodigo(aCon, aCondiciones); break;
		case SELECT_ALL: ps=selectAll(aCon); break;
		}
	return ps;
  }

  private PreparedStatement selectByOid(Connection aCon, Object aCondiciones) throws SQLException {
      final int OID = 1;

      StringBuffer text = new StringBuffer();
      text.append("Select * from " + getSchema() + "jkParametro ");
      text.append(" Where oid_param = ?" );

      PreparedStatement qSelect = getPreparedStatement(aCon,text.toString());

      // aCondiciones must be an Integer OID here; any other type throws ClassCastException, and
      // null throws NullPointerException on unboxing.
      int oid_param =((Integer)aCondiciones).intValue();
      qSelect.setInt(OID, oid_param);
      return qSelect;
  }

  private PreparedStatement selectByCodigo(Connection aCon, Object aCondiciones) throws SQLException {
      final int CODIGO = 1;

      StringBuffer text = new StringBuffer();
      text.append("Select * from " + getSchema() + "jkParametro ");
      text.append(" Where codigo = ?" );
      PreparedStatement qSelect = getPreparedStatement(aCon,text.toString());

      // Here aCondiciones must be the codigo String, cast without any check.
      String codigo = (String)aCondiciones ;
      qSelect.setString(CODIGO, codigo);


      return qSelect;
  }

   private PreparedStatement selectAll(Connection aCon) throws SQLException {

      StringBuffer text = new StringBuffer();
      text.append("Select * from " + getSchema() + "jkParametro ");
      // Only rows with activo equal to 1 are listed; this is the only select that filters on the
      // flag written by insert and delete.
      text.append(" where activo = 1");
      PreparedStatement qSelect = getPreparedStatement(aCon,text.toString() );
      return qSelect;
  }

}
