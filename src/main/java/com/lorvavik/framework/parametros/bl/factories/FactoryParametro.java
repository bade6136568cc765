package com.lorvavik.framework.parametros.bl.factories;

import com.lorvavik.framework.parametros.bm.Parametro;
import com.lorvavik.framework.persistence.Factory;
import com.lorvavik.framework.persistence.IFactory;
import com.lorvavik.framework.util.ExceptionDS;

public class FactoryParametro extends Factory {
	/**
	 * Fills a Parametro, looked up by oid_param through the server, from the row's columns. Then
	 * it hands the object to notificar.
	 */
	public void newRecordNotify(IFactory.IRecord db) throws ExceptionDS {
		Parametro newParametro = (Parametro)server.getObjectForView(db.getInteger("oid_param"));
		newParametro.setCodigo(db.getString("codigo"));
		newParametro.setDescripcion(db.getString("descripcion"));
		newParametro.setValorCadena(db.getString("valor_cadena"));
		newParametro.setValorDecimal(db.getDouble("valor_decimal"));
		newParametro.setValorEntero(db.getInteger("valor_entero"));
		if(db.getDate("valor_fecha") != null){
			newParametro.setValorFecha(db.getDate("valor_fecha"));
		}else{
			newParametro.setValorFecha(null);
		}	
		notificar(newParametro);
	}
}
