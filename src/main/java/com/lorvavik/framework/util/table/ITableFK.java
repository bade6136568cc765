/*
 * Foreign-key generator contract; the added columns reference the named table.
 */
package com.lorvavik.framework.util.table;

public interface ITableFK extends ITableAlter {
  void setRefTable(String aRefTableName);
}
