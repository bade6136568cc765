/*
 * Declares a check that receives a session, can be initialised, and judges a JDBC ResultSet as
 * allowed or not.
 */
package com.lorvavik.framework.filters;

import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;

import java.sql.ResultSet;

public interface IFilter {
  public void setSesion(ISesion aSesion);
  public void init() throws ExceptionDS;
  public boolean isAllowed(ResultSet rs) throws Exception;
}
