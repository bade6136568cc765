package com.lorvavik.framework.seguridad;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

/**
 * Component that lets an application connect to LDAP server and retrieve an
 * authenticated resource.
 *
 */
public class Ldap implements ILdap {

    /**
     * Must be set before either check, since both methods dereference it.
     */
    private ILdapConfiguration ldapConfiguration;


	public void setLdapConfiguration(ILdapConfiguration aLdapConfiguration) {
		this.ldapConfiguration = aLdapConfiguration;
	}

    /**
    * Checks if a user belongs to a group in Active Directory
    */
    public boolean checkUserRole(String aUserName)
    {
        // Binds as admin@domain and searches the whole subtree under the domain's base DN for the
        // account name. Returns true if one of its memberOf values is the configured group, by its
        // CN and ignoring case.
        String s;

        //look up configuration
        Hashtable authEnv = new Hashtable(11);
        authEnv.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        authEnv.put(Context.PROVIDER_URL,"ldap://" + ldapConfiguration.getHost() + ":" + ldapConfiguration.getPort());
        //authentication setup
        
        if(ldapConfiguration.isSsl()){        	
        	authEnv.put(Context.SECURITY_PROTOCOL,"ssl");
        	System.out.println("LDAP x SSL");
        }
        
        authEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
        // String.valueOf turns a null admin user into "null" instead of throwing.
        String aUser = ldapConfiguration.getAdminUser() + "@" + ldapConfiguration.getDomain();
        String connectAs = "";
        String domain = ldapConfiguration.getDomain();
        // Builds the search base from the domain, e.g. "example.com" gives "dc=example,dc=com".
        StringTokenizer st = new StringTokenizer(domain,".");
        while(st.hasMoreElements()){
        	connectAs += "dc=" + st.nextElement();
        	if(st.hasMoreElements()){
        		connectAs += ",";
        	}
        }
        authEnv.put(Context.SECURITY_PRINCIPAL, aUser);
        authEnv.put(Context.SECURITY_CREDENTIALS, ldapConfiguration.getAdminPassword());
        DirContext authContext = null;
        NamingEnumeration answer = null;
        try {
            authContext = new InitialDirContext(authEnv);
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String[] attrIDs = { "sAMAccountName", //the user id
                                         "userPrincipalName", //the email id
                                         "displayName",//full name
                                          "memberOf"};

            constraints.setReturningAttributes(attrIDs);

            // the user name is passed as a filter argument so it gets escaped
            answer = authContext.search(connectAs,
                                "sAMAccountName={0}", new Object[] { aUserName }, constraints);

            // Only the first matching entry is examined.
            if (answer.hasMore())
            {
                Attributes attrs = ((SearchResult)answer.next()).getAttributes();
                //check if the user belongs to the configured group
                for (NamingEnumeration ae = attrs.getAll();ae.hasMore();)
                {
                    Attribute attr = (Attribute)ae.next();
                    for (NamingEnumeration e = attr.getAll();e.hasMore();)
                    {
                        s =  (String)e.next();                        
						// A memberOf value is the group's DN, e.g. "CN=Grupo,OU=Grupos,DC=...".
						if (attr.getID().equalsIgnoreCase("memberOf") && s.toLowerCase().startsWith(
							"cn=" + ldapConfiguration.getGrupo().toLowerCase() + ","))
                        {
	                        return true;
                        }
                    }

                }

            }
        } catch (AuthenticationException ae)
        {
        } catch (NamingException e)
        {
        } finally {
            // The connection closes only when the search results are closed too.
            try {
                if (answer != null)
                    answer.close();
                if (authContext != null)
                    authContext.close();
            } catch (NamingException e) {
            }
        }
        // Reached when no entry or group matches, or when the bind or search fails.
        return false;
    }
    
    /**
     * Returns true when a bind as user@domain with the given password succeeds. Any naming error
     * gives false.
     */
    public boolean checkUser(String aUser, String aPassword)
    {
        // an empty password would result in an unauthenticated bind
        if (aPassword == null || aPassword.length() == 0) {
        	return false;
        }

        //look up configuration
        Hashtable authEnv = new Hashtable(11);
        authEnv.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        authEnv.put(Context.PROVIDER_URL,"ldap://" + ldapConfiguration.getHost() + ":" + ldapConfiguration.getPort());
        
        String login = aUser + "@" + ldapConfiguration.getDomain();

        //authentication setup
        authEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
        // Port "636" forces SSL even when the flag is off, whereas checkUserRole uses only the
        // flag.
        if(ldapConfiguration.isSsl() || ldapConfiguration.getPort().equals("636")){        	
        	authEnv.put(Context.SECURITY_PROTOCOL,"ssl");
        	System.out.println("LDAP x SSL");
        }
        authEnv.put(Context.SECURITY_PRINCIPAL, login);
        authEnv.put(Context.SECURITY_CREDENTIALS, aPassword);
        try {
            // Creating the context is itself the credential check; the context is then closed.
            javax.naming.ldap.LdapContext authContext = new InitialLdapContext(authEnv, null);
            authContext.close();
            return true;
        } catch (AuthenticationException ae)
        {
        	return false;
        
        } catch (NamingException e)
        {
        	return false;
        }
    
    }
}
