/*
 * An operation that walks the connected users of the application and writes two XML tables:
 * TSesionesCab gets one row per session with its id and user name, and TSesionesDet gets one row
 * per entry in that session's object server map. Both makers are fields, so rows from all sessions
 * are appended to them in iteration order. Each session's detail rows are added right after its
 * header row. The same values are also printed to standard output.
 */
package com.lorvavik.framework.util;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.ObjectServer;
import com.lorvavik.framework.request.Operation;
import com.lorvavik.framework.request.SesionJKT;

import java.util.Iterator;
import java.util.Map;

public class MonitorearSesiones extends Operation {

  private XMLTableMaker makerCab = new XMLTableMaker("TSesionesCab", this);
  private XMLTableMaker makerDet = new XMLTableMaker("TSesionesDet", this);
  
  public Integer execute(MapDS aParams) throws Exception {
  	Iterator itSesiones = Aplicacion.getAplicacion().getConnectedUsers().iterator();
  	while (itSesiones.hasNext()) {
  	  SesionJKT sesion = (SesionJKT)itSesiones.next();  	  
  	  Map objectServers = sesion.getObjectServers();
  	  
  	  // Each addFila opens a new row, and the addColumna calls that follow fill that row, so this
  	  // call must come before them.
  	  makerCab.addFila();
  	  System.out.println("sesion_id " + sesion.getSesionID());
  	  System.out.println("usuario " + sesion.getLogin().getUsuario().getApeNom());
  	  System.out.println("cant OS " + objectServers.size());
  	  
  	  makerCab.addColumna("sesion_id", sesion.getSesionID());
  	  makerCab.addColumna("usuario", sesion.getLogin().getUsuario().getApeNom());

  	  // Walks the session's map of names to ObjectServer instances; the toString of each key
  	  // becomes the object_server column.
  	  Iterator itOs = objectServers.entrySet().iterator();
  	  while (itOs.hasNext()) {
  	  	Map.Entry entry = (Map.Entry)itOs.next();
  	  	String name = entry.getKey().toString();
  	  	ObjectServer os = (ObjectServer)entry.getValue();  	  	
  	  	
  	  	int objetosEnCache = 0;
  	  	
  	  	makerDet.addFila();
  	  	System.out.println("object_server" + name);
  	  	System.out.println("cache_objetos" + objetosEnCache);
  	  	
  	  	makerDet.addColumna("object_server", name);
  	  	makerDet.addColumna("cache_objetos", objetosEnCache);
  	  }
  	}
    return OK;
  }
}
