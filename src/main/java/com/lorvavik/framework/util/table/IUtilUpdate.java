/*
 * Insert contract extended with WHERE conditions, optionally with an explicit operator.
 */
package com.lorvavik.framework.util.table;

public interface IUtilUpdate extends IUtilInsert {
  void addWhere(IColumn aColumn, Object aValue);

  void addWhere(IColumn aColumn, Object aValue, String aOper);
}
