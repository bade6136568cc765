/*
 * Releases per-request resources: the prepared statements and the connection, then the session's
 * object servers. It then optionally runs garbage collection and ends the session.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.persistence.DBPool;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

public abstract class RequestProcessor {

	protected void liberarRecursos(HttpServletRequest req, ISesion sesion, Connection con,
	                               IAplicacion apl, IEventBusiness ev) {
		// With no connection nothing is released at all, not even the session or the HTTP session.
		if (con == null)
			return;
		// Its prepared statements are dropped before the connection is handed back.
		DBPool db = new DBPool();
		db.dropAllPreparedStatement(con);
		apl.freeConnection(con);
		if (sesion != null) {
			sesion.freeObjectServer();
		}
		if (ev.getExecuteGarbageCollection()) {
			System.gc();
		}
		if (ev.getInvalidate()) {
			// Removes the session from the application, then invalidates the HTTP session.
			if (sesion != null)
				apl.freeSesion(sesion.getSesionID());
			if (req != null)				
				req.getSession().invalidate();		
		}			
	}

}
