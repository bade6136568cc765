/*
 * Reads LDAP settings from servlet init parameters into fields and exposes them through plain
 * getters and setters. setConfig turns the "LdapFunc" and "LdapSsl" parameters into booleans and
 * copies host, port, domain, admin user, password and group as strings. The password is passed
 * through the application's decode before it is stored, and any setter can later override a loaded
 * value.
 */
package com.lorvavik.framework.seguridad;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.IAplicacion;
import com.lorvavik.framework.util.ExceptionDS;

import javax.servlet.ServletConfig;

public class LdapConfiguration implements ILdapConfiguration{
    private boolean ldap;
    private boolean ssl;
	private String host;
	private String port;
	private String domain;
	private String adminUser;
	private String adminPassword;
	private String grupo;
	
	public LdapConfiguration (){

	}
	
	/**
	 * LdapFunc and LdapSsl must both be set: getInitParameter returns null for a missing
	 * parameter, and calling equalsIgnoreCase on null throws NullPointerException.
	 */
	public void setConfig(ServletConfig aConf) throws ExceptionDS{

        String ldapAux = aConf.getInitParameter("LdapFunc");
        // Only "S" or "s" turns the flag on; any other value, such as "N" or "yes", gives false.
        if(ldapAux.equalsIgnoreCase("S")){
        	ldap = true;
        }
        else{
        	ldap = false;
        }
        
        String ldapSsl = aConf.getInitParameter("LdapSsl");
        if(ldapSsl.equalsIgnoreCase("S")){
        	ssl = true;
        }
        else{
        	ssl = false;
        }
        System.out.println("Ldap ssl..." + ldapSsl);
        
        // These are stored exactly as read, so a missing parameter leaves its field null, and the
        // port stays a string.
        host = aConf.getInitParameter("LdapHost");
        port = aConf.getInitParameter("LdapPort");
        domain = aConf.getInitParameter("LdapDomain");
        adminUser = aConf.getInitParameter("LdapUser");
        adminPassword = aConf.getInitParameter("LdapPassword");
        grupo = aConf.getInitParameter("LdapGroup");
        
        IAplicacion apl = Aplicacion.getAplicacion();
        
        // getAdminPassword returns the decoded value, while setAdminPassword stores its argument
        // without decoding.
        adminPassword = apl.decode(adminPassword);
	}
	
	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String aGrupo) {
		grupo = aGrupo;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String aHost) {
		host = aHost;
	}

	public boolean isLdap() {
		return ldap;
	}

	public void setLdap(boolean aLdap) {
		ldap = aLdap;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String aAdminPassword) {
		adminPassword = aAdminPassword;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String aPort) {
		port = aPort;
	}

	public void setSsl(boolean aSsl) {
		ssl = aSsl;
	}

	public boolean isSsl() {
		return ssl;
	}

	public String getAdminUser() {
		return adminUser;
	}

	public void setAdminUser(String AadminUser) {
		this.adminUser = AadminUser;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String aDomain) {
		this.domain = aDomain;
	}

}
