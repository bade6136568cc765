/*
 * Loads the framework's configuration from a main XML file named by the "Configuracion"
 * servlet-context init parameter. In that file, each path element under resources, persistentes,
 * operaciones or parametros names another XML file. A RuleListener for each section parses that
 * file with the section's own Digester and merges its entries into one of four trees, which
 * Aplicacion then queries by name. After parsing, setearForms indexes the parameters by the forms
 * they belong to. execute reads files through Aplicacion.getAplicacion().getContext(), so the
 * singleton and its servlet config must be set first.
 */
package com.lorvavik.framework;

import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.xmlreader.Param;
import com.lorvavik.framework.xmlreader.XMLEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Configuracion {
    /**
     * Maps each form name to the list of Param objects that name that form; it is filled only by
     * setearForms.
     */
    private Map forms = new HashMap();
    /**
     * The four trees start empty and are filled by the RuleListeners; a section with no path
     * element keeps an empty tree rather than null.
     */
    private XMLEntity resources = new XMLEntity();
    private XMLEntity persistentes = new XMLEntity();
    private XMLEntity operaciones = new XMLEntity();
    private XMLEntity parametros = new XMLEntity();
    
    /**
     * Only errors from the main file are wrapped in ExceptionDS; a referenced file that is missing
     * or fails to parse is skipped by RuleListener without an error. setearForms runs only when
     * the main parse succeeded.
     */
    public void execute(ServletConfig aConf) throws ExceptionDS {
        try {
            String path = 
                aConf.getServletContext().getInitParameter("Configuracion");

            Digester digester = new Digester();
            digester.setValidating(false);            
            // Each rule fires at a path element's start tag and hands its value attribute to the
            // listener; the Digester passed in decides what object types the referenced file
            // becomes.
            digester.addRule("entity/resources/path", 
                new RuleListener(resources, getResourceReader()));
            digester.addRule("entity/persistentes/path", 
                new RuleListener(persistentes, getPersistenceReader()));
            digester.addRule("entity/operaciones/path", 
                new RuleListener(operaciones, getOperReader()));
            digester.addRule("entity/parametros/path", 
                new RuleListener(parametros, getParamReader()));
            
            // The main file is read relative to the web application through the servlet context,
            // not from the classpath.
            digester.parse(Aplicacion.getAplicacion().getContext().getServletContext().getResourceAsStream(path));


        }
        catch(Exception e) {
            throw new ExceptionDS(e, e.toString());
        }

        setearForms();
    }

    /**
     * Parses the file referenced by a path element and merges its entries into the given tree.
     */
    public static class RuleListener extends Rule {
        private XMLEntity arbol; 
        private Digester reader;

        public RuleListener(XMLEntity aArbol, Digester aReader) {
            arbol = aArbol;
            reader = aReader;
        }

        public void begin(String namespace, String name, Attributes attrs) 
            throws IOException, SAXException {
            // Example: "lib/conf/params.xml" drops its first four characters and loads
            // "conf/params.xml" through the context class loader, while "/WEB-INF/params.xml" is
            // read from the web application.
            String path = attrs.getValue("value");
            InputStream in = null;
            
            // Paths starting with "lib/" are loaded from the classpath
            if (path.startsWith("lib/")) {
                StringBuffer str = new StringBuffer(path);
                str.replace(0, 4, "");
                in = Thread.currentThread().getContextClassLoader().getResourceAsStream(str.toString());            
            }
            else
            in = Aplicacion.getAplicacion().getContext().getServletContext().getResourceAsStream(path);
            // A null stream or a parse error leaves result null; the return inside finally then
            // ends begin and drops the error, so that file contributes nothing.
            XMLEntity result = null;
            try {
                result = (XMLEntity)reader.parse(in);
            }
            catch(Exception e) {
            }
            finally {
                if (result == null)
                    return;
            }
            
            // putAll copies the file's entries into the section's tree by key, so when two files
            // define the same key, the one parsed later replaces the earlier entry.
            arbol.getHijosMap().putAll(result.getHijosMap());
        }
    }
     
    public XMLEntity getParametros() {
        return parametros;
    }

    public XMLEntity getOperaciones() {
        return operaciones;
    }
    
    public XMLEntity getPersistentes() {
        return persistentes;
    }

    public XMLEntity getResources() {
        return resources;
    }

    /**
     * Reads a resources file: the root entity, then each param element as a child added through
     * addHijo, with XML attributes copied onto matching bean properties by addSetProperties.
     */
    private Digester getResourceReader() {
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity");

        digester.addObjectCreate("entity/param", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/param");
        digester.addSetNext("entity/param", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");    
        return digester;
    }


    /**
     * config elements become ConfigEntity children, and their nested observador and validador
     * elements are attached to the enclosing config through addObservador and addValidador.
     */
    private Digester getPersistenceReader() {
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity");

        digester.addObjectCreate("entity/config", "com.lorvavik.framework.xmlreader.ConfigEntity");
        digester.addSetProperties("entity/config");
        digester.addSetNext("entity/config", "addHijo", "com.lorvavik.framework.xmlreader.ConfigEntity");    

        digester.addObjectCreate("entity/config/observador", "com.lorvavik.framework.xmlreader.XMLEntity");    
        digester.addSetProperties("entity/config/observador");
        digester.addSetNext("entity/config/observador", "addObservador", "com.lorvavik.framework.xmlreader.XMLEntity");

        digester.addObjectCreate("entity/config/validador", "com.lorvavik.framework.xmlreader.XMLEntityValidador");
        digester.addSetProperties("entity/config/validador");

        digester.addSetNext("entity/config/validador", "addValidador", "com.lorvavik.framework.xmlreader.XMLEntityValidador");
        
        
                
        return digester;
    }

    
    /**
     * Each operacion becomes an EventBusiness child, the object Aplicacion.getEventBusiness
     * returns. Datasets and their campo fields are added as children, and result elements are
     * added through addResult.
     */
    private Digester getOperReader() {
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");

        digester.addObjectCreate("entity/operacion", "com.lorvavik.framework.request.EventBusiness");
        digester.addSetProperties("entity/operacion");
        digester.addSetNext("entity/operacion", "addHijo", "com.lorvavik.framework.request.EventBusiness");

        digester.addObjectCreate("entity/operacion/dataset", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/operacion/dataset");
        digester.addSetNext("entity/operacion/dataset", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");

        digester.addObjectCreate("entity/operacion/dataset/campo", "com.lorvavik.framework.xmlreader.XMLCampo");
        digester.addSetProperties("entity/operacion/dataset/campo");
        digester.addSetNext("entity/operacion/dataset/campo", "addHijo", "com.lorvavik.framework.xmlreader.XMLCampo");

        digester.addObjectCreate("entity/operacion/result", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/operacion/result");
        digester.addSetNext("entity/operacion/result", "addResult", "com.lorvavik.framework.xmlreader.XMLEntity");

        return digester;
    }

    /**
     * Each param becomes a Param child, with titulo (holding subtitulo children), restriccion,
     * form and comportamiento elements attached by their own add methods. setearForms reads the
     * forms through getForms, and Aplicacion.getImpComportamiento looks up comportamientos by
     * value.
     */
    private Digester getParamReader() {
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.addObjectCreate("entity", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity");

        digester.addObjectCreate("entity/param", "com.lorvavik.framework.xmlreader.Param");
        digester.addSetProperties("entity/param");
        digester.addSetNext("entity/param", "addHijo", "com.lorvavik.framework.xmlreader.Param");    

        digester.addObjectCreate("entity/param/titulo", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/param/titulo");    
        digester.addSetNext ("entity/param/titulo", "addTitulo" , "com.lorvavik.framework.xmlreader.XMLEntity");
        
        digester.addObjectCreate("entity/param/titulo/subtitulo", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/param/titulo/subtitulo");    
        digester.addSetNext("entity/param/titulo/subtitulo", "addHijo", "com.lorvavik.framework.xmlreader.XMLEntity");
        
        digester.addObjectCreate("entity/param/restriccion", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/param/restriccion");
        digester.addSetNext("entity/param/restriccion", "addRestriccion", "com.lorvavik.framework.xmlreader.XMLEntity");
        
        digester.addObjectCreate("entity/param/form", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/param/form");
        digester.addSetNext("entity/param/form", "addForm", "com.lorvavik.framework.xmlreader.XMLEntity");
        
        digester.addObjectCreate("entity/param/comportamiento", "com.lorvavik.framework.xmlreader.XMLEntity");
        digester.addSetProperties("entity/param/comportamiento");
        digester.addSetNext("entity/param/comportamiento", "addComportamiento", "com.lorvavik.framework.xmlreader.XMLEntity");
        return digester;
    }

    /**
     * Inverts the param-to-form links: each Param is appended to the list of every form it names.
     * Example: Params A and B that both name form "alta" give forms "alta" → [A, B], in the order
     * parametros.getHijos yields them.
     */
    private void setearForms() {
        if (parametros == null)
            return;
        
        Iterator itParametros = parametros.getHijos().iterator();
        while (itParametros.hasNext()) {
            Param parametro = (Param)itParametros.next();
            Iterator itForms = parametro.getForms().values().iterator();
            while (itForms.hasNext()) {
                XMLEntity form = (XMLEntity)itForms.next();
                List parametrosForm = (List)forms.get(form.getName());
                if (parametrosForm == null) 
                    parametrosForm = new ArrayList();
                parametrosForm.add(parametro);
                forms.put(form.getName(), parametrosForm);
            }
        }
    }


	/**
	 * Returns the map itself, not a copy; Aplicacion.getParametros hands its lists to callers.
	 */
	public Map getForms() {
		return forms;
	}
}
