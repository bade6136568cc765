/*
 * Runs operations in-process: execute creates a new AppProcessor for each call, and that processor
 * stores here the session it obtained, which stays until the next call replaces it or freeSesion
 * clears it.
 */
package com.lorvavik.framework.request.app;

import com.lorvavik.framework.request.ISesion;

public class FrontApp {
  private ISesion sesion;
  public FrontApp() {

  }
  public Result execute(AppRequest request) {
    AppProcessor appProc = new AppProcessor();
    return appProc.processRequest(request,this);
  }
  public ISesion getSesion() {
    return sesion;
  }
  public void setSesion(ISesion aSesion) {
    sesion = aSesion;
  }
  public void freeSesion() {
    sesion = null;
  }
}
