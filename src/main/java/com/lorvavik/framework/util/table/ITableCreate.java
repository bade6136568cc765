/*
 * Marker for generators that build a CREATE TABLE statement.
 */
package com.lorvavik.framework.util.table;

public interface ITableCreate extends ITableUtil {

}
