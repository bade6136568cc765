/*
 * Contract for objects that expose a name through getName.
 */
package com.lorvavik.framework.xmlreader.digester.bl;

public interface IName {

	public String getName(); 

}
