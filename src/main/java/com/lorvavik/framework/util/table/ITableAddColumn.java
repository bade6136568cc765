/*
 * Marker for generators that add columns to an existing table.
 */
package com.lorvavik.framework.util.table;

public interface ITableAddColumn extends ITableAlter {

}
