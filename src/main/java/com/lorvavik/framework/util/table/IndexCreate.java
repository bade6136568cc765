/*
 * Builds a CREATE INDEX or CREATE UNIQUE INDEX statement over the added columns, in added order,
 * on the schema-prefixed table. The name and uniqueness are read when parser runs, so set them
 * before getSQL or execute.
 */
package com.lorvavik.framework.util.table;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.util.Iterator;

public class IndexCreate extends TableUtil implements IIndexCreate {
  protected String indexName;
  protected boolean indexUnique;

  public IndexCreate(ISesion aSesion) throws ExceptionDS {
    super(aSesion);
  }
  protected void parser() {
    textSQL= new StringBuffer();
    if (indexUnique) {
      textSQL.append("CREATE UNIQUE INDEX "
         + indexName
         + " ON "
         + getTableName()
         + "(");
    } else {
      textSQL.append("CREATE INDEX "
         + indexName
         + " ON "
         + getTableName()
         + "(");
    }
    // For example, columns A and B on "s." plus "T" with name IX give "CREATE INDEX IX ON s.T(A,
    // B) ".
    Iterator it = columns.iterator();
    while (it.hasNext()) {
      IColumn col = (IColumn)it.next();
      textSQL.append(col.getName());
      if (it.hasNext()) {
         textSQL.append(", ");
      }
    }
    textSQL.append(") ");
  }

  public void setIndexName(String aIndexName) {
    indexName = aIndexName;
  }

   public void setUnique(boolean aIndexUnique) {
     indexUnique = aIndexUnique;
   }

}
