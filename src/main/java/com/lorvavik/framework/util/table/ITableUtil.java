package com.lorvavik.framework.util.table;

import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;

/**
 * Generador de sentencias SQL sobre una tabla
 */
public interface ITableUtil {

 void setTableName(String aTableName);

 void addColumn(IColumn aColumn);

 /**
  * Builds the SQL from the added columns and runs it; the instance is spent afterwards.
  */
 void execute(Connection aCon) throws ExceptionDS;

 String getSQL();
}
