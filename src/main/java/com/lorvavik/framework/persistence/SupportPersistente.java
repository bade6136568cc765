package com.lorvavik.framework.persistence;

/**
 * Keeps exactly one state in a single int, so the is checks are mutually exclusive.
 */
public class SupportPersistente{
	private static final int IS_NEW=0;
	private static final int IS_FOR_UPDATE=1;
	private static final int IS_FOR_DELETE=2;
	private static final int IS_FOR_VIEW=3;
	private static final int IS_PROXY=4;
	/**
	 * Defaults to 0, IS_NEW, so a freshly built entity counts as new.
	 */
	private int estado;
	/**
	 * The OID is 0 until one is assigned.
	 */
	private Integer oid=new Integer(0);
	
	/**
	Indica si la entidad es nueva (NEW)
	*/
	public boolean isNew(){
		if (estado==IS_NEW)
			return true;
		else
			return false;
	}
	/**
	Indica si la entidad esta en modo consulta (VIEW)
	*/
	public boolean isForView(){
		if (estado==IS_FOR_VIEW){
			return true;
		}
		else
			return false;

	}
	/**
	Indica si la entidad es para ser actualizada (UPDATE)
	*/
	public boolean isForUpdate(){
		if (estado==IS_FOR_UPDATE){
			return true;
		}
		else
			return false;

	}
	
	/**
	Indica si la entidad es para ser borrada (DELETE)
	*/
	public boolean isForDelete(){
		if (estado==IS_FOR_DELETE){
			return true;
		}
		else
			return false;

	}
	
	public boolean isProxy(){
		if (estado==IS_PROXY){
			return true;
		}
		else
			return false;

	}
	/**
	Settea as entidad como nueva (NEW)
	*/
	public void setNew(){
		estado=IS_NEW;
	}
	/**
	Settea as entidad para ser actualizada (UPDATE)
	*/
	public void setForUpdate(){
		estado=IS_FOR_UPDATE;
	}

	/**
	Settea as entidad para ser borrada (DELETE)
	*/
	public void setForDelete(){
		estado=IS_FOR_DELETE;
	}
	
	/**
	Settea as entidad para ser utilizada en modo consulta (VIEW)
	*/
	public void setForView(){
		estado=IS_FOR_VIEW;
	}
	
	public void setProxy(){
		estado=IS_PROXY;
	}
	
	
	/**
	 * Unboxes the OID, so after setOID(null) this throws NullPointerException.
	 */
	public int getOID(){
		return oid;
	}
	
	public Integer getOIDInteger(){
			return oid;
	}
	
	public void setOID(Integer aOID){
		oid=aOID;
	}
}
