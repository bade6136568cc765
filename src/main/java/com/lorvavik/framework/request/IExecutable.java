/*
 * Something that runs against a session and a writer, takes a parameter map and returns an integer
 * result code.
 */
package com.lorvavik.framework.request;

import com.lorvavik.framework.patterns.writers.IWriter;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.MapDS;

public interface IExecutable {

	public void setSesion(ISesion aSesion) throws ExceptionDS;

	public Integer execute(MapDS aParams) throws Exception;

	public void setWriter(IWriter aWriter);

}
