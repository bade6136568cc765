/*
 * Collects entities and saves them in order with auto-commit off on the given connection, then
 * commits and turns auto-commit back on. A failure rolls back and rethrows. The list is emptied in
 * every case, so the objects must be added again to retry. The commit and the rollback cover only
 * work done on this connection.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
Guarda los objetos agregados dentro de una transaccion de la conexion
*/
public class Transaccion{

	protected List objectos = new ArrayList();
    private Connection conn;

    public Transaccion(Connection aCon){
        conn=aCon;
    }
    public void addObject(IPersistente obj){
        objectos.add(obj);
    }
    public void addAll(List aList){
        objectos.addAll(aList);
    }
    public void save()throws ExceptionDS{
        try{
            conn.setAutoCommit(false);
            Iterator it = objectos.iterator();
            while(it.hasNext()){
                IPersistente obj = (IPersistente)it.next();
                obj.save();
            }

            conn.commit();
            conn.setAutoCommit(true);
        }catch(ExceptionDS e){
            try{
            	conn.rollback();
                conn.setAutoCommit(true);
            }
            catch(Exception e1){};
            throw e;
        }catch(Throwable d){
        	try{
                conn.rollback();
                conn.setAutoCommit(true);
            }
            catch(Exception e1){
            	throw new ExceptionDS(e1,e1.toString());
            }
        	throw new ExceptionDS(d,d.toString());
        }finally{
        	objectos.clear();
        }
    }
}
