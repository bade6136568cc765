/*
 * Stores values in a HashMap keyed by the key's toString text, so keys with equal text share a
 * slot: Integer 5 and String 5 collide. A null key is stored as null. getObject and getObjectObs
 * read the same map and differ only in the cast.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.IObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache de objetos indexado por el texto de la clave
 */
public class ObjectCache implements IObjectCache {
	private Map objetos;
public ObjectCache() {
	objetos = new HashMap();
}
public void putObject(Object aKey, Object aValue){
	if (aKey==null){
		objetos.put(aKey,aValue);
	}else{
		objetos.put(aKey.toString(),aValue);
	}
}
public IPersistente getObject(Object aKey) {
	IPersistente result; 
	if (aKey==null){
		result=(IPersistente)objetos.get(aKey);
		
	}else{
		result=(IPersistente)objetos.get(aKey.toString());
		
	}
	return result;
}

public IObserver getObjectObs(Object aKey) {
	IObserver result; 
	if (aKey==null){
		result=(IObserver)objetos.get(aKey);
		
	}else{
		result=(IObserver)objetos.get(aKey.toString());
		
	}
	return result;
}

public void clear() {
	objetos.clear();
}
public int getSize() {
	return objetos.size();
}
}
