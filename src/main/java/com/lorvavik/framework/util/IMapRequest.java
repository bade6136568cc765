/*
 * Declares a single map-style put of a key and value that returns an Object.
 */
package com.lorvavik.framework.util;

public interface IMapRequest {

  Object put(Object aKey, Object aValue);

}
