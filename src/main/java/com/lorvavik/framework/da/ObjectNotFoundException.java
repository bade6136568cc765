/*
 * Thrown by getObjectByOID when no object has the requested OID.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.util.ExceptionDS;

public class ObjectNotFoundException extends ExceptionDS {

public ObjectNotFoundException(String aMessage){
	super(aMessage);
}

}
