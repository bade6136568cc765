/*
 * LDAP connection settings: host, port, domain, admin account, group, an SSL flag and an on/off
 * flag. They can be loaded from servlet configuration through setConfig, which may throw
 * ExceptionDS.
 */
package com.lorvavik.framework.seguridad;

import com.lorvavik.framework.util.ExceptionDS;

import javax.servlet.ServletConfig;

public interface ILdapConfiguration {

	void setConfig(ServletConfig aConf) throws ExceptionDS;

	String getGrupo();

	void setGrupo(String aGrupo);

	String getHost();

	void setHost(String aHost);

	boolean isLdap();

	void setLdap(boolean aLdap);
	void setSsl(boolean aSsl);
	
	boolean isSsl();
	String getAdminPassword();

	void setAdminPassword(String aAdminPassword);

	void setDomain(String aDomain);

	String getDomain();

	String getPort();
	void setPort(String aPort);
	String getAdminUser();
	void setAdminUser(String AadminUser);

}
