/*
 * An operation that dumps the statement pool into a single TWork table, with one row per entry of
 * DBPool.sentencias. Each row holds the connection part of the key, the SQL, and the getqUso and
 * getHoraUso values.
 */
package com.lorvavik.framework.util;

import com.lorvavik.framework.persistence.DBBase;
import com.lorvavik.framework.persistence.DBPool;
import com.lorvavik.framework.request.Operation;

import java.util.Iterator;
import java.util.Map;

public class VerPoolStatements extends Operation {

	public Integer execute(MapDS aParams) throws Exception {
		
		writer.addTabla("TWork");
		
		Iterator it = DBPool.sentencias.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String)entry.getKey();
			DBBase.EntrySentencia es = (DBBase.EntrySentencia)entry.getValue();

			writer.addFila();
			// The con column is the key up to its first hyphen, so "db1-select" gives "db1"; a key
			// with no hyphen yields -1, and substring then throws.
			int a = key.indexOf("-");			

			writer.addColumna("con", key.substring(0,a));
			writer.addColumna("sql", es.getSQL());
			writer.addColumna("uso", es.getqUso());
			writer.addColumna("hora",es.getHoraUso());
		}
		return OK;
	}
}
