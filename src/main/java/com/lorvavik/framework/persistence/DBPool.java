/*
 * Implements the DBBase operations as no-ops: the three writes do nothing and prepararSelect
 * returns null.
 */
package com.lorvavik.framework.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class DBPool extends DBBase{

	protected PreparedStatement prepararSelect(Connection aCon,int aSelect,Object aCondiciones){
		return null;
	}
	protected void insert(Connection aCon, IPersistente aObj){
	}
	protected void delete(Connection aCon, IPersistente aObj){
	}
	protected void update(Connection aCon, IPersistente aObj){
	}

}
