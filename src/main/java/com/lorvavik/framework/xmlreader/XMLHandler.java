package com.lorvavik.framework.xmlreader;

import com.lorvavik.framework.util.HashtableDS;
import com.lorvavik.framework.util.MapDS;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.StreamMessage;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Arma los parametros de un pedido, desde el HTTP o desde un mensaje JMS.
 */
public class XMLHandler {

	public MapDS getParams(HttpServletRequest aReq) {
		MapDS params = new HashtableDS();
		for (Enumeration e = aReq.getParameterNames(); e.hasMoreElements(); ) {
			String nombre = (String)e.nextElement();
			params.put(nombre, aReq.getParameter(nombre));
		}
		return params;
	}

	public MapDS execute(HttpServletRequest aReq) {
		return getParams(aReq);
	}

	/**
	 * El mensaje lleva un texto XML: cada elemento hijo de la raiz es un parametro, con su nombre
	 * como clave y su texto como valor, por ejemplo
	 * &lt;pedido&gt;&lt;op&gt;TraerTextoEncriptado&lt;/op&gt;&lt;texto&gt;hola&lt;/texto&gt;&lt;/pedido&gt;.
	 */
	public MapDS execute(StreamMessage aMessage)
		throws JMSException, ParserConfigurationException, SAXException, IOException {
		String texto = (String)aMessage.readObject();
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(texto))).getDocumentElement();
		MapDS params = new HashtableDS();
		NodeList hijos = raiz.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			Node hijo = hijos.item(i);
			if (hijo.getNodeType() == Node.ELEMENT_NODE)
				params.put(hijo.getNodeName(), hijo.getTextContent());
		}
		return params;
	}
}
