package ejemplo;

import com.lorvavik.framework.patterns.IEvent;
import com.lorvavik.framework.persistence.IPersistente;
import com.lorvavik.framework.util.IObserver;

/**
 * Observador de los saves de Usuario: deja el ultimo evento (alta, modificacion o baja) en la
 * sesion, bajo "ultimoEvento".
 */
public class Auditoria implements IObserver {
	private IEvent evento;

	public void notify(Object aObj) {
		evento = (IEvent)aObj;
		IPersistente persistente = (IPersistente)evento.getResult();
		persistente.getSesion().putAttribute("ultimoEvento", evento);
		System.out.println("Auditoria: " + evento.getClass().getName() + " de "
			+ persistente.getClass().getName() + " " + persistente.getOID());
	}

	public Object getResult() {
		return evento;
	}
}
