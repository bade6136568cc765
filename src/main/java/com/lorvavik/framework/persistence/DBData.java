/*
 * Writes and reads one entity class through statements described in a per-class query
 * configuration, which QrysReader loads again on every call using className. insert, update and
 * delete share one path: load the holder, let an extending class first pass the object to its
 * parent's save, take the statement and its parameter list, bind each parameter from the object
 * and execute. prepararSelect binds condition values instead and returns the statement unexecuted.
 * setFileName must run before any of these, since it is what sets className.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.services.PropertySolver;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.xmlreader.XMLCampo;
import com.lorvavik.framework.xmlreader.XMLEntity;
import com.lorvavik.framework.xmlreader.digester.QrysReader;
import com.lorvavik.framework.xmlreader.digester.bl.QueryHolder;
import com.lorvavik.framework.xmlreader.digester.bl.XMLSelectParam;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

public class DBData extends DBBase{
	private String fileName=null;
	/**
	 * File name without its .xml suffix; it is the key for the query configuration and the default
	 * numerator key.
	 */
	private String className=null;
	
	/**
	 * When the class extends another, the parent's save runs before this class's own insert, so
	 * the parent's rows are written first.
	 */
	protected void insert(Connection aCon, IPersistente aObj)throws SQLException,ExceptionDS{
		QrysReader qrs= new QrysReader(className);
		QueryHolder holder=qrs.execute();
		
		if(holder.isExtends()){
			holder.getInstancePadre(sesion).save(aObj);
		}
		
		PreparedStatement ps=holder.getInsert(sesion);
		XMLEntity insert=holder.getInsertConfig();
		resolverSetParams(ps,insert,aObj);
		ps.executeUpdate();
	}
	
	protected void delete(Connection aCon, IPersistente aObj)throws SQLException,ExceptionDS{
		QrysReader qrs= new QrysReader(className);
		QueryHolder holder=qrs.execute();

		if(holder.isExtends()){
			holder.getInstancePadre(sesion).save(aObj);
		}

		PreparedStatement ps=holder.getDelete(sesion);
		XMLEntity delete=holder.getDeleteConfig();
		resolverSetParams(ps,delete,aObj);
		ps.executeUpdate();
	}
	
	protected void update(Connection aCon, IPersistente aObj)throws SQLException,ExceptionDS{
		QrysReader qrs= new QrysReader(className);
		QueryHolder holder=qrs.execute();
		
		if(holder.isExtends()){
			holder.getInstancePadre(sesion).save(aObj);
		}
		
		PreparedStatement ps=holder.getUpdate(sesion);
		XMLEntity update=holder.getUpdateConfig();
		
		resolverSetParams(ps,update,aObj);
		
		ps.executeUpdate();
	}
	
	/**
	 * Children are looked up by the keys "1" to n, n being the child count, and child i gives the
	 * value for placeholder i, so the keys must run without gaps. SQLException is wrapped in
	 * ExceptionDS; ExceptionDS passes through as it is.
	 */
	private void resolverSetParams(PreparedStatement aPs,XMLEntity aQuery,Object aObj)throws ExceptionDS{
		int cantMethods=aQuery.getHijos().size();
		try{
		for(int i=1;i<=cantMethods;i++){
			
			XMLCampo son=(XMLCampo)aQuery.getHijo(""+i);
			Object result=son.getInvocationResult(aObj);
			setParameter(i,aPs,result);
		}
		}catch(ExceptionDS e){
			throw e;
		}catch(SQLException e){
			throw new ExceptionDS(null,e.toString());
		}
		
	}
	
	private void setParameter(int pos,PreparedStatement aPs,Object aValue)throws SQLException{
		
		aValue=controlarDateSQL(aValue);
		
		// A null is bound with setNull and the SMALLINT type code; any other value goes through
		// setObject.
		if(aValue==null)
			aPs.setNull(pos,java.sql.Types.SMALLINT);
		else
			aPs.setObject(pos, aValue);
	}

	
	protected PreparedStatement prepararSelect(Connection aCon,int numSelect,Object aCondiciones)throws ExceptionDS{
		PropertySolver propSolver= new PropertySolver();
		QrysReader qrs= new QrysReader(className);			
		QueryHolder holder=qrs.execute();

		XMLEntity select=holder.getSelectConfig(numSelect);
		PreparedStatement ps=holder.getSelect(sesion,numSelect,select,aCondiciones);				
		
		int cantMethods=select.getHijos().size();
		try{
		int posOpcional=0;
		for(int i=1;i<=cantMethods;i++){
			XMLSelectParam son=(XMLSelectParam)select.getHijo(""+i);
			String key=son.getKey();
			Object result=null;
			if(key!=null){
				// aCondiciones must be a Map whenever a parameter has a key, or this cast fails.
				result=((Map) aCondiciones).get(key);
			}else{
				result=aCondiciones;
			}
			
			// Los parametros opcionales sin valor se omiten y no ocupan posicion
			if(son.isOpcional()){
				// Example: 1 required, 2 optional and null, 3 optional and set binds positions 1
				// and 2. Positions must match the placeholders in the statement built from the
				// same conditions; each bound parameter, required or not, takes the next one.
				if(result==null)
					continue;
				else
					posOpcional++;				
			}else
				posOpcional++;
			
			// The property path is applied after the optional check, so whether an optional
			// parameter is skipped depends on the raw condition value, not on the resolved one.
			String property=son.getValue();
			if(property!=null && !property.equalsIgnoreCase("NONE"))
				result=propSolver.resolveMethodInvocation(property,result);

			setParameter(posOpcional,ps,result);
		}
		}catch(ExceptionDS e){
			throw e;
		}catch(SQLException e){
			throw new ExceptionDS(null,e.toString());
		}
		return ps;
	}
	
	
	/**
	 * java.sql.Timestamp, also a java.util.Date subclass, is converted too.
	 */
	private Object controlarDateSQL(Object aObj){
		if(aObj instanceof java.util.Date && !(aObj instanceof java.sql.Date))
			return new java.sql.Date(((java.util.Date) aObj).getTime());
		return aObj;
	}
	
	/**
	 * Cuts from the first ".xml" to the end, so "Cliente.xml" gives "Cliente". The search is case
	 * sensitive, and for a name without ".xml" indexOf returns -1, so replace throws
	 * StringIndexOutOfBoundsException.
	 */
	public void setFileName(String aName){
		fileName=aName;
		StringBuffer str = new StringBuffer(fileName);
		int index=str.toString().indexOf(".xml");
		str.replace(index,str.toString().length(),"");
		
		
		className=str.toString();
	}
	/**
	 * With no configured generator the number is keyed by className. A generator name other than
	 * NONE is used as the key, so classes naming the same generator draw from the same key. NONE,
	 * in any case, gives 0 without drawing a number.
	 */
	protected int getOID()throws ExceptionDS{
		DBNumero db= new DBNumero(sesion);
		String oidGenerator=server.getConfig().getOID();
		if(oidGenerator==null)
			return db.getNumero(this.className);
		else if(!oidGenerator.equalsIgnoreCase("NONE"))
			return db.getNumero(oidGenerator);
		else
			return 0;
	}
	
	/**
	 * Returns 0 when no parent OID method is configured or when the method yields null; otherwise
	 * the result must be an Integer or the cast fails.
	 */
	public int getOIDPadre(IPersistente aPersistente)throws ExceptionDS{
		QrysReader qrs= new QrysReader(className);
		QueryHolder holder=qrs.execute();
		String metodo=holder.getOidPadre();
		if(metodo==null)
			return 0;
		
		PropertySolver propertySolver = new PropertySolver();
		Integer res=(Integer)propertySolver.resolveMethodInvocation(metodo,aPersistente);
		
		return res != null? res.intValue():0;
	}
}
