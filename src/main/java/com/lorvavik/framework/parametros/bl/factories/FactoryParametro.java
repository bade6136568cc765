/*
 * Builds a Parametro from each record the factory is notified of. It asks the server for the
 * object by the record's OID and copies the code, the description and each typed value column onto
 * it. It then passes the filled object on through notificar.
 */
package com.lorvavik.framework.parametros.bl.factories;

import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.parametros.da.DBParametro;
import com.lorvavik.framework.persistence.Factory;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.util.ExceptionDS;

public class FactoryParametro extends Factory {
	public void newRecordNotify(IFactory.IRecord db) throws ExceptionDS {
		Parametro newParametro = (Parametro)server.getObjectForView(db.getInteger(DBParametro.OID));
		newParametro.setCodigo(db.getString(DBParametro.CODIGO));
		newParametro.setDescripcion(db.getString(DBParametro.DESCRIPCION));
		newParametro.setValorCadena(db.getString(DBParametro.VALOR_CADENA));
		newParametro.setValorDecimal(db.getDouble(DBParametro.VALOR_DECIMAL));
		newParametro.setValorEntero(db.getInteger(DBParametro.VALOR_ENTERO));
		// A null date column is written as an explicit null, so the object never keeps an earlier
		// date value.
		if(db.getDate(DBParametro.VALOR_FECHA) != null){
			newParametro.setValorFecha(db.getDate(DBParametro.VALOR_FECHA));
		}else{
			newParametro.setValorFecha(null);
		}	
		notificar(newParametro);
	}
}
