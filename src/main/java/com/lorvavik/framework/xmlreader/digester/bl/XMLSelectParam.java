package com.lorvavik.framework.xmlreader.digester.bl;

import com.lorvavik.framework.xmlreader.XMLEntity;

import java.util.Map;

/* es para los parametros opcionales dentro del select 
 */
public class XMLSelectParam extends XMLEntity {
   
	// Variable que contiene un join
	private String sqlJoin;
	private String sqlTabla;	
	private boolean opcional;
	private String sql;
	
   /**
 * @return Returns the join.
 */
public String getSqlJoin(){
	return sqlJoin;
}
/**
 * @param join The join to set.
 */
public void setSqlJoin( String join ){
	this.sqlJoin = join;
}
public String getSqlTabla() {
	 return this.sqlTabla;
}
public void setSqlTabla(String sqlTabla) {
	this.sqlTabla = sqlTabla;
}
/* es el key que se recibe en los parametros */
	public void setKey( String aKey ) {
		this.custom = aKey;
	}
	
	public String getKey( ) {
		return this.custom;
	}
	
	public String getSql() {
		return sql;
	}
	
	public void setSql(String sql) {
		this.sql = sql;
	}
	
	public void setOpcional( boolean aValue ) {
		this.opcional = aValue;
	}
	
	public boolean isOpcional( ) {
		return this.opcional;
	}
	
	public void agregarOpcionales( Map aParams, StringBuffer sb ) {
		
		if( aParams.get( getKey() ) == null ) /* no se envio opcional */
			return;
		sb.append( new StringBuffer(" ").append( getSql() ).append(" ") );
		
		/* aumento en el from de la tabla generando un join */
		if (sqlJoin != null && sqlTabla != null) {
			String str = sb.toString();
			// Se busca la posicion del where para insertar la tabla antes de el.
			int po = str.indexOf("WHERE")-1;
			if (po < 0){
				po = str.indexOf("where")-1;
			}			
			// Verifico si la tabla ya esta en la consulta
			String tabla = ", SCHEMA." + sqlTabla;
			if (str.indexOf(tabla)== -1){
			    sb.insert(po, tabla);
				str = sb.toString();
			}	
			// Verifico si el join ya esta en la consulta
			if (str.indexOf(sqlJoin) == -1){
				sb.append(new StringBuffer(" AND ").append(sqlJoin).append(" "));
			}			
		}				
	}
}
