/*
 * Holds the SQL configured for one entity and turns it into PreparedStatements on the session's
 * connection. The insert, update and delete statements and the numbered selects are each an
 * XMLEntity whose description is the SQL text. Before DBPool prepares the text, each statement
 * getter passes it through reemplazarSchemas to resolve SCHEMA. prefixes per table. hereda names a
 * parent object server whose DB getInstancePadre returns.
 */
package com.lorvavik.framework.xmlreader.digester.bl;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.persistence.DBPool;
import com.lorvavik.framework.persistence.IDB;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.xmlreader.XMLEntity;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class QueryHolder {

	private String   hereda; 
	private String   oidPadre;
	private XMLEntity      insert;	
	private XMLEntity      update;	
	private XMLEntity      delete;
	/**
	 * Keyed by select name as given to addSelect, but looked up by the decimal text of a number,
	 * so a select named "2" is reached with aNro 2.
	 */
	private Map      queries = new HashMap();

	public void setHereda( String aStr ) {
		this.hereda = aStr;
	}

	public String getHereda( ) {
		return hereda;
	}

	/**
	 * Inheritance is signalled only by hereda being non-null.
	 */
	public boolean isExtends( ) {
		if( hereda != null )
			return true;
		return false;
	}

	/**
	 * Passes hereda unchecked to the session lookup, so callers should check isExtends first.
	 */
	public IDB getInstancePadre( ISesion aSesion ) throws ExceptionDS {
		IObjectServer insPadre = aSesion.getObjectServer( hereda ); 
		return insPadre.getDB( );
	}

	public void setInsert( XMLEntity aQ  ) {
		this.insert = aQ;
	}

	public void setUpdate( XMLEntity aQ  ) {
		this.update = aQ;
	}

	public void setDelete( XMLEntity aQ  ) {
		this.delete = aQ;
	}

	public XMLEntity getInsertConfig(  ) {
		return this.insert ;
	}

	public XMLEntity getDeleteConfig(  ) {
		return this.delete;
	}

	public XMLEntity getUpdateConfig(  ) {
		return this.update;
	}

	public XMLEntity getSelectConfig( int aNro ) throws ExceptionDS {
		XMLEntity toReturn = (XMLEntity)queries.get( aNro+"" );
		if( toReturn == null )
			throw new ExceptionValidacion( null, "Select NRO:"+aNro+" no definido." );
		return toReturn;
	}	
	
	/**
	 * setDelete must have been called first; a SQLException from preparing is rethrown wrapped in
	 * ExceptionDS.
	 */
	public PreparedStatement getDelete( ISesion aSesion ) throws ExceptionDS {
		String horrible = this.delete.getDescripcion( );
		String copia = reemplazarSchemas( aSesion, horrible, null );
		DBPool db = new DBPool( );
	      db.setSesion(aSesion);
		try {
			return db.getPreparedStatement( aSesion.getConnection(), copia );
		}
		catch( SQLException e ) {
			throw new ExceptionDS( e, e.toString(  ) );
		}		
	}


	public PreparedStatement getUpdate( ISesion aSesion ) throws ExceptionDS {
		String horrible = this.update.getDescripcion( );
		String copia = reemplazarSchemas( aSesion, horrible, null );
		DBPool db = new DBPool( );
	      db.setSesion(aSesion);
		try {
			return db.getPreparedStatement( aSesion.getConnection(), copia );
		}
		catch( SQLException e ) {
			throw new ExceptionDS( e, e.toString(  ) );
		}		
	}


	public PreparedStatement getInsert( ISesion aSesion ) throws ExceptionDS {		
		String horrible = this.insert.getDescripcion( );
		String copia = reemplazarSchemas( aSesion, horrible, null );
		DBPool db = new DBPool( );
	      db.setSesion(aSesion);
		try {
			return db.getPreparedStatement( aSesion.getConnection(), copia );
		}
		catch( SQLException e ) {
			throw new ExceptionDS( e, e.toString(  ) );
		}		
	}
	
	public void addSelect( XMLEntity aQuery ) {
		queries.put( aQuery.getName(), aQuery );
	}
	
	/**
	 * The customizing children are read by the keys "1" to n. Each XMLSelectParam marked optional
	 * appends its SQL, and possibly a table and join, only when its key is present in the
	 * conditions map. The same map then supplies the REPLACE value.
	 */
	public PreparedStatement getSelect( ISesion aSesion, int aNro, XMLEntity aConfCust, Object aConditions ) throws ExceptionDS {
		XMLEntity select = (XMLEntity)queries.get( aNro+"" );
		if( select == null )
			throw new ExceptionValidacion( null, "Select NRO:"+aNro+" no definido." );						
		StringBuffer aAumentar = new StringBuffer( select.getDescripcion( ) );
		/* leo los hijos de la customizacion para ver los opcionales */
		for( int i = 1; i <= aConfCust.getHijos().size( ); i++ ) {
			XMLSelectParam aParam = (XMLSelectParam)aConfCust.getHijo( i+"" );
			if( aParam.isOpcional() ) {
				aParam.agregarOpcionales( (Map)aConditions, aAumentar );
			}
		}
		String horrible = aAumentar.toString();
		String copia = reemplazarSchemas( aSesion, horrible, aConditions );
		
		DBPool db = new DBPool( );
	      db.setSesion(aSesion);

		try {
			return db.getPreparedStatement( aSesion.getConnection(), copia );
		}
		catch( SQLException e ) {
			throw new ExceptionDS( e, e.toString(  ) );
		}
	}

	public PreparedStatement getSelect( ISesion aSesion, int aNro ) throws ExceptionDS {
		XMLEntity select = (XMLEntity)queries.get( aNro+"" );
		if( select == null )
			throw new ExceptionValidacion( null, "Select NRO:"+aNro+" no definido." );						
		String horrible = select.getDescripcion( );
		String copia = reemplazarSchemas( aSesion, horrible, null );
		DBPool db = new DBPool( );
	      db.setSesion(aSesion);
		try {
			return db.getPreparedStatement( aSesion.getConnection(), copia );
		}
		catch( SQLException e ) {
			throw new ExceptionDS( e, e.toString(  ) );
		}
	}


	/**
	 * Each table is the text after "SCHEMA." up to the next space or the end. Only the
	 * seven-character prefix is replaced by the resolved schema, so "FROM SCHEMA.CLIENTES WHERE"
	 * resolves table CLIENTES and keeps CLIENTES in place.
	 */
	private String reemplazarSchemas( ISesion aSesion, String aQuery, Object aCondiciones ) throws ExceptionDS {
		int posSchem, posFin;
		// Both "SCHEMA." and "REPLACE" are seven characters long, so this one count serves both
		// loops.
		final int CANT_CARACTERES = 7;
		StringBuffer copia = new StringBuffer(aQuery);
		for (posSchem = copia.toString().indexOf ("SCHEMA."); posSchem != -1;
				 posSchem = aQuery.indexOf ("SCHEMA.")) {
			posFin = aQuery.indexOf (' ', posSchem);
			/* la tabla puede estar al final de la consulta */
			if (posFin == -1)
				posFin = aQuery.length();
			String tab =  aQuery.substring (posSchem+CANT_CARACTERES, posFin) ;
			String schem = Aplicacion.getAplicacion().resolveTableSchema(aSesion,tab);
			copia.replace (posSchem, posSchem +CANT_CARACTERES, schem);
			// Keeping aQuery equal to copia after every replacement makes positions found in
			// aQuery valid indexes into copia.
			aQuery = copia.toString();
		}
		aQuery = copia.toString();
		
		/* reemplazo el REPLACE en los selects :) */
		if( aCondiciones != null && aCondiciones instanceof Map ) {
			/* condiciones es un map de parametros */
			String replaceIt = (String)((Map)aCondiciones).get("REPLACE");
			if( replaceIt == null ) /* sino viene REPLACE me voy */
				return aQuery;
			for ( posSchem = aQuery.indexOf ("REPLACE"); posSchem != -1;
					 posSchem = aQuery.indexOf ("REPLACE")) {
				posFin = aQuery.indexOf (' ', posSchem);
				copia.replace (posSchem, posSchem +CANT_CARACTERES, replaceIt);
				aQuery = copia.toString();
			}			
			
		}
		aQuery = copia.toString();			
		return aQuery;
	}

	public void setOidPadre(String oidPadre) {
		this.oidPadre = oidPadre;
	}

	public String getOidPadre() {
		return oidPadre;
	}
}
