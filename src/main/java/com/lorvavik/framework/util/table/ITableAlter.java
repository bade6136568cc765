/*
 * Common parent of the column-addition and foreign-key generator contracts.
 */
package com.lorvavik.framework.util.table;

public interface ITableAlter extends ITableUtil {
}
