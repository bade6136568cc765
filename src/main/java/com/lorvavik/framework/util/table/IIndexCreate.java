/*
 * Index generator contract that adds an index name and a uniqueness flag.
 */
package com.lorvavik.framework.util.table;

public interface IIndexCreate extends ITableUtil {
  void setIndexName(String aIndexName);

  void setUnique(boolean aIndexUnique);
}
