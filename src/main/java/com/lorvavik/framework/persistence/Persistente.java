/*
 * Base entity that keeps its state and OID in SupportPersistente and saves itself through the
 * object server's DB. save runs preSave and the pre-save validators, builds an event from the
 * state before saving, saves, runs postSave and the post-save validators, notifies observers and
 * ends in VIEW. changePropertyValue reports a value change to the server's rule for veto, records
 * the old value and moves a loaded entity to UPDATE. server must be set before save or any tracked
 * change.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.bl.ISupportRestric;
import com.lorvavik.framework.bl.IValidador;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.patterns.Event;
import com.lorvavik.framework.patterns.EventAnulacion;
import com.lorvavik.framework.patterns.EventDelete;
import com.lorvavik.framework.patterns.EventReactivado;
import com.lorvavik.framework.patterns.EventUpdate;
import com.lorvavik.framework.patterns.IEvent;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.util.ObjectObserver;
import com.lorvavik.framework.xmlreader.ISystemConfig;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Persistente implements IPersistente{

	/**
	 * A new instance starts as NEW, estado 0, with OID 0.
	 */
	private SupportPersistente supportPers=new SupportPersistente();
	/**
	 * While true, changePropertyValue returns at once: no veto, no old value, no state change.
	 */
	private boolean creating = false;
	
	protected ISesion sesion;
    protected IObjectServer server;
	/**
	 * Created on the first recorded change; nothing in this class clears it, so its entries
	 * outlive save.
	 */
	private Map oldValues=null;
	
	/**
	Settea as entidad como nueva (NEW)
	*/
	public void setNew(){
		supportPers.setNew();
	}
	/**
	Settea as entidad para ser actualizada (UPDATE)
	*/
	public void setForUpdate(){
		supportPers.setForUpdate();
	}

	/**
	Settea as entidad para ser borrada (DELETE)
	*/
	public void setForDelete(){
		supportPers.setForDelete();
	}
	
	/**
	Settea as entidad para ser utilizada en modo consulta (VIEW)
	*/
	public void setForView(){
		supportPers.setForView();
	}
	
	public void setProxy(){
		supportPers.setProxy();
	}
	
	
	public boolean isNew(){
		return supportPers.isNew();
	}

	public boolean isForView(){
		return supportPers.isForView();
	}

	public boolean isForUpdate(){
		return supportPers.isForUpdate();
	}
	
	public boolean isForDelete(){
		return supportPers.isForDelete();
	}	

	public boolean isProxy(){
		return supportPers.isProxy();
	}
	
	public int getOID(){
		return supportPers.getOID();
	}

	
	/**
	 * Equal to the OID, so every entity still at OID 0 has the same hash.
	 */
	public int hashCode(){
		return supportPers.getOID();
	}
	
	public Integer getOIDInteger(){
			return supportPers.getOIDInteger();
	}
	
	public void setOID(Integer aOID){
		supportPers.setOID(aOID);
	}
	
	/**
	 * Only a proxy acts: it adds itself to the cache of its class's object server, then forces a
	 * select by its OID.
	 */
	public void supportRefresh()throws ExceptionDS{
		if(isProxy()){
			IObjectServer os=sesion.getObjectServer(this.getClass());
			os.addToCache(this);
			os.getObjectsForce(IDB.SELECT_BY_OID,getOIDInteger(),new ObjectObserver());
		}		
	}
	
	protected void preSave()throws ExceptionDS{}
	
	protected void postSave()throws ExceptionDS{}
	
	/**
	 * Validators run in iteration order; the first that throws stops the rest and, within save,
	 * stops the save as well.
	 */
	protected void validar(Collection validadores)throws ExceptionDS{
		if(validadores==null)
			return;
		
		Iterator it =validadores.iterator();
		while(it.hasNext()){
			IValidador val = (IValidador)it.next();
			val.validar(this);
		}
	}
	
	
	
	protected void postValidar(Collection validadores)throws ExceptionDS{
		validar(validadores);
	}
	
	/**
	 * An exception before or from the DB save leaves the state as it was, so the entity is not
	 * moved to VIEW. If a post-save validator throws, the DB save has already run, but the
	 * observers are skipped and the state is not set to VIEW.
	 */
	public void save()throws ExceptionDS{
	
		ISystemConfig conf=server.getConfig();
		
		//** Toda excepcion que pueda lanzar el preSave, validar o postValidar 
		//** indicara la no operativa del save
		this.preSave();
		
		this.validar(conf.getValidadoresPre());
		
		//Tomo los observers (si es que los hay) antes de hacer el save
		Collection observers=conf.getObservadores();
		
		IEvent event=null;
		if(observers!=null){
			//el evento se arma con el estado previo al save
			event=getSubjectEvent();
		}
		
		
		server.getDB().save(this);
		this.postSave();
		this.postValidar(conf.getValidadoresPost());
		
		if(event!=null)
			tratarSubjectObservers(event,observers);
			
		//Settea despues del save, a estado de view
		this.setForView();
	}
	
	/**
	 * Later checks override earlier ones: NEW gives Event, UPDATE gives EventUpdate and DELETE
	 * gives EventDelete. For UPDATE, isEventoAnulado and then isEventoReactivado may replace it,
	 * and reactivation wins if both hold. VIEW or PROXY gives null, and then save notifies no one.
	 */
	private IEvent getSubjectEvent()throws ExceptionDS{
		IEvent event=null;
		
		boolean estadoNew=isNew();
		boolean estadoUpd=isForUpdate();
		boolean estadoDel=isForDelete();
		
		if(estadoNew)
			event=new Event();
		if(estadoUpd)
			event=new EventUpdate();
		if(estadoDel)
			event=new EventDelete();
		if(estadoUpd && isEventoAnulado())
			event=new EventAnulacion();
		if(estadoUpd && isEventoReactivado())
			event=new EventReactivado();
		
		return event;
	}
	
	
	public final void setCreating(){
		creating = true;
	}
	
	public void setCreated(){
		creating = false;
	}
	
	/**
	 * Example: a VIEW entity changes a value from "A" to "B": the rule is asked, oldValues maps
	 * msg to "A" and the state becomes UPDATE. A later change from "B" to "C" overwrites the entry
	 * with "B". Equal values, by reference or by equals, return before the rule is asked, and a
	 * veto becomes ExceptionValidacion with nothing recorded.
	 */
	protected void changePropertyValue(int aPropertyValue,Object aOldValue,Object aNewValue,String msg)throws ExceptionValidacion{
		if(creating)
			return;
			
		//Solo si cambia la referencia del objeto o el valor del mismo
		try{
			if(aOldValue == aNewValue || aOldValue != null && aNewValue != null && aOldValue.equals(aNewValue))
				return;
	    	PropertyChangeEvent evt = new PropertyChangeEvent(this,Integer.toString(aPropertyValue),aOldValue,aNewValue);
    		evt.setPropagationId(String.valueOf(msg));
			server.getRegla().vetoableChange(evt);
			
	    	// A NEW entity records nothing and stays NEW, while a DELETE, VIEW or PROXY entity is
	    	// moved to UPDATE.
	    	if(aOldValue!=aNewValue && !this.isNew()){
				if(this.oldValues==null)
					this.oldValues=new HashMap();
				oldValues.put(msg, aOldValue);
				this.setForUpdate();
			}
		}catch(PropertyVetoException e){
			throw new ExceptionValidacion(e, e.getMessage());
    	}
	}
	
	/**
	 * The boxed values are compared with Double.equals, so NaN to NaN counts as no change, while
	 * 0.0 to -0.0 counts as a change.
	 */
	protected void changePropertyValue(int aPropertyValue,double aOldValue,double aNewValue,String msg)throws ExceptionValidacion{
		changePropertyValue(aPropertyValue,new Double(aOldValue), new Double(aNewValue), msg);
	}
	
	protected void changePropertyValue(int aPropertyValue,boolean aOldValue,boolean aNewValue,String msg)throws ExceptionValidacion{
		changePropertyValue(aPropertyValue,new Boolean(aOldValue), new Boolean(aNewValue), msg);
	}
	
    public Connection getConnection(){
        return sesion.getConnection();
    }
	
	public ISesion getSesion(){
		return sesion;
	}
	
	public void setSesion(ISesion aSes)
	{
		sesion=aSes;
	}
	
	public void setObjectServer(IObjectServer server){
		this.server=server;
	}
	public IObjectServer getObjectServer()throws ExceptionDS{
		return server;
	}
	
	/**
	 * The event carries this entity as its result; observers run in order, and an exception stops
	 * the rest.
	 */
	protected void tratarSubjectObservers(IEvent event,Collection observers)throws ExceptionDS{
		event.setResult(this);
		
		Iterator it = observers.iterator();
		while(it.hasNext()){
			IObserver obs = (IObserver)it.next();
			obs.notify(event);
		}
	}
	//deberan sobrecargarse para que funcione correctamente
	protected boolean isEventoAnulado()throws ExceptionDS{
		return false;
	}
	protected boolean isEventoReactivado()throws ExceptionDS{
		return false;
	}
	
	/**
	 * When the DB is a DBData, this is 0 if no parent OID method is configured.
	 */
	public int getOIDPadre()throws ExceptionDS{
		return server.getDB().getOIDPadre(this);
	}
	
	
	/**
	Aplica las restricciones del objeto "SupportRestric" sobre esta entidad
	<code>aContexto</code>: indica el contexto en el cual se le esta avisando la regla
	<code>aCancelarPrimerError</code>: indica si se debe dejar de evaluar al encontrar el primer error
	*/
	public void aplicarRestricciones(int aContexto,boolean aCancelarPrimerError)throws ExceptionDS{
		// A fresh SupportRestric object is made for each call and given this entity and its
		// session.
		ISupportRestric restric=(ISupportRestric)Aplicacion.getAplicacion().findNewObject("SupportRestric");
		restric.setSesion(sesion);
		restric.setPersistente(this);
		restric.aplicarRestricciones(aContexto,aCancelarPrimerError);
	}
	
	
	/**
	 * False until a change has been recorded under aId.
	 */
	public boolean isModifValue(String aId)throws ExceptionDS{
		return this.oldValues == null? false: oldValues.containsKey(aId);
	}
	
	public Object getOldValue(String aId)throws ExceptionDS{
		return this.oldValues == null? null: oldValues.get(aId);
	}

}
