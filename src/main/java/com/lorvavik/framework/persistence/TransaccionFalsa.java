/*
 * Saves the collected entities in order without touching auto-commit, so a failing save leaves
 * earlier ones as they are, and the list is still emptied. ExceptionDS passes through, while any
 * other Exception is wrapped.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.util.Iterator;

/**
Guarda los objetos agregados sin transaccion (sin commit ni rollback)
*/
public class TransaccionFalsa extends Transaccion{

	public TransaccionFalsa(Connection aCon){
	    super(aCon);
	}
	
	public void save()throws ExceptionDS{
		try{
			Iterator it = objectos.iterator();
			while(it.hasNext()){
				IPersistente obj = (IPersistente)it.next();
				obj.save();
			}
		}catch(ExceptionDS e){
			throw e;
		}catch(Exception d){
			throw new ExceptionDS(d,d.toString());
		}finally{
			objectos.clear();
		}
	}
}
