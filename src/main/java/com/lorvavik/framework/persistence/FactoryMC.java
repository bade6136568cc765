/*
 * Passes the metaclass on to the DB, which must be a DBBaseMC, so setObjectServer must run first.
 */
package com.lorvavik.framework.persistence;

import com.lorvavik.framework.patterns.clasificadores.IMetaClass;

public abstract class FactoryMC extends Factory{
	protected IMetaClass metaclase;
	public void setMetadato(IMetaClass aMeta){
		metaclase=aMeta;
		((DBBaseMC)db).setMetadato(metaclase);
	}
}
