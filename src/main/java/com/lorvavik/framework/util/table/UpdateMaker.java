package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.PreparedStatement;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <b>Titulo: </b>UpdateMaker<br>
 * <b>Descripci&oacute;n: </b>Arma sentencias UPDATE con sus condiciones where.<br>
 */
public class UpdateMaker
	extends InsertMaker
	implements IUtilUpdate{

	/**
	 * Hashtable donde se almacenan las condiciones where.
	 */
	protected Hashtable where = new Hashtable();

	/**
	 * Constructor.
	 * @param aSesion Sesion en curso.
	 */
	public UpdateMaker(ISesion aSesion) throws ExceptionDS {
		// Both the SET values and the where conditions start empty.
		super(aSesion);
	}

	/**
	 * @see com.lorvavik.framework.util.table.InsertMaker#parser()
	 */
	protected void parser(){
		// The text is rebuilt from scratch on every call, with one "name = ?" per assigned column.
		textSQL = new StringBuffer();
		textSQL.append("UPDATE " + getTableName() + " SET ");
		// Placeholders follow Hashtable key order, not insertion order. setValues walks the same
		// tables in the same order, so values and where must not change between parser and
		// setValues.
		Iterator it = values.keySet().iterator();
		while( it.hasNext() ){
			IColumn col = (IColumn)it.next();
			textSQL.append(col.getName() + " = ?");
			if (it.hasNext()){
				textSQL.append(", ");
			}
		}
		//where... only with conditions
		if (!where.isEmpty())
			textSQL.append(" where ");

		// ColumnCond keys use identity equality, so two addWhere calls on one column give two
		// conditions joined by AND.
		it = where.keySet().iterator();
		while( it.hasNext() ){
			ColumnCond col = (ColumnCond)it.next();
			textSQL.append(col.getColumn().getName() + " " + col.getCond() + " ?");
			if (it.hasNext()){
				textSQL.append(" AND ");
			}
		}

	}

	/**
	 * Agrega un valor a asignar a la columna.
	 */
	public void addValues(IColumn aColumn, Object aValue){
		// Hashtable rejects null, so a null aValue throws NullPointerException here, and likewise
		// in addWhere.
		values.put(aColumn,aValue);
	}

	/**
	 * Agrega una condicion where por igualdad.
	 */
	public void addWhere(IColumn aColumn, Object aValue){
		where.put(new ColumnCond(aColumn," = "),aValue);
	}

	/**
	 * Agrega una condicion where con el operador indicado.
	 */
	public void addWhere(IColumn aColumn, Object aValue, String aCond){
		where.put(new ColumnCond(aColumn,aCond),aValue);
	}

	/**
	 * Limpia los valores y las condiciones where.
	 */
	protected void clearColumns(){
		super.clearColumns();
		where.clear();
	}

	/**
	 * Asigna al statement primero los valores y luego los de las condiciones where.
	 */
	protected void setValues(PreparedStatement aPs) throws Exception{
		Iterator it = values.keySet().iterator();
		// JDBC indexes start at 1. With two SET values and one condition, the condition is bound
		// at index 3.
		int contador = 1;
		while( it.hasNext() ) {
			IColumn col = (IColumn)it.next();
			aPs.setObject(contador++, values.get(col));
		}

		it = where.keySet().iterator();
		while( it.hasNext() ) {
			ColumnCond next = (ColumnCond)it.next();
			aPs.setObject(contador++, where.get(next));
		}
	}

	/**
	 * <B><code>ColumnCond</code></B> Clase interna de UpdateMaker. Almacena una columna y su condicion.
	 */
	private class ColumnCond {

	    /**
	     * Propiedad columna.
	     */
	    private IColumn col;

	    /**
	     * Propiedad cond.
	     */
	    private String cond;

	    /**
     * Constructor de la clase interna.
     *
     * @param aCol Propiedad de la columna.
     * @param aCond Propiedad.
     */
		public ColumnCond(IColumn aCol, String aCond) {
			cond = aCond;
			col = aCol;
		}

		/**
		 * Retorna la Columna.
		 * @return IColumn;
		 */
		public IColumn getColumn(){
			return col;
		}

		public String getCond(){
			return cond;
		}


	}




}
