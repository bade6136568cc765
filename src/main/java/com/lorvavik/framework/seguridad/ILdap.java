/*
 * Checks a user's password and group membership against LDAP, using a configuration set
 * beforehand.
 */
package com.lorvavik.framework.seguridad;

public interface ILdap {
	boolean checkUserRole(String aUserName);

	void setLdapConfiguration(ILdapConfiguration aLdapConfiguration);
	boolean checkUser(String Auser, String APassword);
}
