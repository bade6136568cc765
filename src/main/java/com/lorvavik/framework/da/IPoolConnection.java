/*
 * Declares a JDBC connection source configured from the servlet config, with handout, release and
 * pool counts.
 */
package com.lorvavik.framework.da;

import com.lorvavik.framework.util.ExceptionDS;

import java.sql.Connection;

import javax.servlet.ServletConfig;

public interface IPoolConnection {
	public Connection getConnection() throws ExceptionDS ;
	public void freeConnection(Connection aConexion);
	public void setConfig(ServletConfig aConf) throws ExceptionDS;
	public void finalizar();
	public int getTotalCount();
	public int getNbrAvailable();
	public int getNbrCheckedOut();

}
