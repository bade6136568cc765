/*
 * Serializable outcome of an AppProcessor call, holding a result map, an int status that starts at
 * 0 and an error text that starts empty.
 */
package com.lorvavik.framework.request.app;

import java.io.Serializable;
import java.util.Map;

public class Result implements Serializable {
	private Map resultado;
	private int status = 0;
	private String error = "";
	/**
	 * The status codes are plain ints for setStatus; AppProcessor never calls setStatus, so its
	 * Results keep status 0.
	 */
	public static final int SQLEXCEPTION = 1;
	public static final int EXCEPTIONVALIDACION = 2;
	public static final int EXCEPTIONDS = 3;
	public static final int NULLPOINTEREXCEPTION = 4;
	public static final int NUMBERFORMATEXCEPTION = 5;
	public void setResult(Map aRes) {
		resultado = aRes;
	}
	public Map getResult() {
		return resultado;
	}
	public void setStatus(int aStatus) {
		status = aStatus;	
	}
	public int getStatus() {
		return status;
	}
	public String getError() {
		return error;
	}
	public void setError(String aStr) {
		error = aStr;
	}
}
