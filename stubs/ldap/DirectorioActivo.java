package ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.net.InetAddress;

/**
 * STAND-IN for Active Directory, which cannot be had here; it is not the real server. It is
 * UnboundID's in-memory directory loaded with the example's users (stubs/ldap/ejemplo.ldif), on
 * localhost at the example's LdapPort (10389), and, as Active Directory does, it takes a simple
 * bind by user@domain: the name is looked up as a userPrincipalName and bound as that entry.
 * Start it from the project's root with: mvn -q test-compile exec:java
 */
public class DirectorioActivo {
	public static final String BASE = "dc=ejemplo,dc=local";

	public static InMemoryDirectoryServer iniciar(int aPuerto) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
			InetAddress.getLoopbackAddress(), aPuerto, null));
		BindPorNombre bind = new BindPorNombre();
		config.addInMemoryOperationInterceptor(bind);
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		bind.server = server;
		server.importFromLDIF(true, "stubs/ldap/ejemplo.ldif");
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception {
		iniciar(10389);
		System.out.println("Directorio (stand-in de Active Directory) en localhost:10389, base " + BASE);
	}

	/**
	 * Cambia el nombre user@domain de un bind por el DN de la entrada con ese userPrincipalName;
	 * si no hay ninguna, por un DN que no existe, y el bind falla.
	 */
	static class BindPorNombre extends InMemoryOperationInterceptor {
		InMemoryDirectoryServer server;

		public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest aRequest) throws LDAPException {
			SimpleBindRequest bind = aRequest.getRequest();
			String nombre = bind.getBindDN();
			if (nombre.indexOf('@') < 0)
				return;
			SearchResultEntry entrada = server.searchForEntry(BASE, SearchScope.SUB,
				Filter.createEqualityFilter("userPrincipalName", nombre));
			String dn = entrada != null ? entrada.getDN() : "cn=inexistente," + BASE;
			aRequest.setRequest(new SimpleBindRequest(dn, bind.getPassword().getValue()));
		}
	}
}
