/*
 * Parameterized row-writing contract: values are collected per column, then written to the named
 * table on execute.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;

public interface IUtilInsert {
  void addValues(IColumn aColumn, Object aValue);

  void setTableName(String aTableName);

  void execute(Connection aCon) throws ExceptionDS;
}
