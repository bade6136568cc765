package com.lorvavik.framework.parametros.bm;

import com.lorvavik.framework.Aplicacion;
import com.lorvavik.framework.da.IObjectServer;
import com.lorvavik.framework.persistence.IDB;
import com.lorvavik.framework.persistence.Persistente;
import com.lorvavik.framework.request.ISesion;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.ExceptionValidacion;
import com.lorvavik.framework.util.IObserver;
import com.lorvavik.framework.xmlreader.Param;

import java.util.Calendar;
import java.util.Date;

public class Parametro extends Persistente {

  public static final String NICKNAME = "Parametro";
  /**
   * Atributos
   */
  private Integer valorEntero=new Integer(0);
  private Double valorDecimal=new Double(0);
  private String valorCadena="";
  /**
   * The date defaults to creation time, not null, so a new parameter is stored with a date unless
   * setValorFecha(null) is called.
   */
  private Date 	 valorFecha=Calendar.getInstance().getTime();
  private String codigo="";
  private String descripcion="";

  public Parametro(){
  }

  /**
   * Trae el parametro con un aCódigo sin Validar que el objeto se encuentre en la
   * base. A diferencia de getParametro, si, no se encuentra el objeto, se responde con null.
   * @param String aCodigo
   * @param ISesion aSesion
   * @param Object aInvoker
   * @return Parametro
   */
  public static Parametro getParametroSinValidar(String aCodigo, ISesion aSesion, Object aInvoker) throws ExceptionDS {
     return getParametroPriv( aCodigo,  aSesion,  aInvoker, false);
  }
  /**
   * Trae el parametro del Código aCodigo
   * @param String aCodigo
   * @param ISesion aSesion
   * @param Object aInvoker
   * @return Parametro
   */
  public static Parametro getParametro(String aCodigo, ISesion aSesion, Object aInvoker) throws ExceptionDS {
     return getParametroPriv( aCodigo,  aSesion,  aInvoker,  true);
  }   
  /**
   * Trae el parametro
   * @param String aCodigo
   * @param ISesion aSesion
   * @param Object aInvoker
   * @return Parametro
   */
  private static Parametro getParametroPriv(String aCodigo, ISesion aSesion, Object aInvoker, boolean validate) throws ExceptionDS {
	// The Param entry is read only to enrich the error message. It may be null, and then the
	// message has an empty description and title tree.
	Param param = Aplicacion.getAplicacion().getParam(aCodigo, aInvoker.getClass().getName());
    IObjectServer server = aSesion.getObjectServer(NICKNAME);
    Parametro par;

    par = (Parametro)server.getObjectByCodigo(aCodigo);
    // Null comes back only when validate is false. With validate true, a missing parameter always
    // throws.
    if (par != null || !validate)
      return par;
    else
    {
        String desc = "";
        if (param != null) desc = param.getDescripcion();
        throw new ExceptionValidacion(null,"Falta configurar el par\u00e1metro (" + aCodigo + "). " + desc + " en " + (param != null ? param.getArbolTitulos() : ""));
    }
  }
  /**
   * Trae un nuevo parametro
   * @param ISesion aSesion
   * @param Object aInvoker
   * @return Parametro
   */
  public static Parametro getNewParametro(ISesion aSesion, Object aInvoker) throws ExceptionDS {
    IObjectServer server = aSesion.getObjectServer(Parametro.class);
    Parametro par;

    par = (Parametro)server.getNewObject();
    return par;
  }

  public static void selectAll(ISesion aSesion, IObserver aInvoker) throws ExceptionDS {
    IObjectServer server = aSesion.getObjectServer(Parametro.class);
    // Select code 3 is DBParametro's selectAll, which returns only rows with activo = 1.
    server.getObjects(IDB.SELECT_ALL, null,aInvoker);           
  }

/**
 * Obtiene una objeto (persistente) que es un parámetro. Por ejemplo un Medico. El método valida que
 * exita en el sistema el parámetro indicado por aCodigo. También valida que exista el objeto indicado
 * por el parámetro.
 * @param aCodigo String que es el código del parámetro del cual se quiere obtener el objeto
 * @param aSesion Sesión del usuario
 * @param aInvoker Objeto que solicita saber el parámetro. Usualmente this
 * @return Object Es el objeto persistente que representa al parámetro indicado.
 */
  public static Object getObjetoParametro(String aCodigo, ISesion aSesion, Object aInvoker) throws ExceptionDS {
     Parametro parametro = getParametro( aCodigo,   aSesion,  aInvoker);
     Integer oid = parametro.getValorEntero();
     String codigo = parametro.getValorCadena();
     // Needs a Param configured for aCodigo and the invoker's class, because its nickname picks
     // the server of the target object.
     Param param = Aplicacion.getAplicacion().getParam(aCodigo, aInvoker.getClass().getName());
     IObjectServer iServer = aSesion.getObjectServer(param.getNickName());
     Object persis=null;
     // A nonzero valorEntero wins as the OID. valorCadena is used as a code only when valorEntero
     // is null or 0. For example, valorEntero 15 with valorCadena "X" fetches OID 15.
     if (oid!=null && oid.intValue()!=0)
        persis = iServer.getObjectByOID(oid);
      else if (codigo!=null && !codigo.equals(""))
              persis = iServer.getObjectByCodigo(codigo);

     // Also thrown when neither an OID nor a code is set in the parameter.
     if (persis==null) throw new ExceptionValidacion(null, "Error en el parametro "+aCodigo+".");
     return persis;
  }


  public Integer getValorEntero() throws ExceptionDS{
    supportRefresh();
    return valorEntero;
   }
  public Double getValorDecimal() throws ExceptionDS {
    supportRefresh();
    return valorDecimal;
   }
  public String getValorCadena() throws ExceptionDS{
    supportRefresh();
    return valorCadena;
   }
  public Date getValorFecha() throws ExceptionDS{
    supportRefresh();
    return valorFecha;
   }
  public void setValorEntero(Integer aObj) throws ExceptionValidacion {
    // This runs before the assignment, so a rejected change keeps the old value. The id -1 is not
    // one of the codes RGParametro checks.
    changePropertyValue(NO_VALIDAR,valorEntero,aObj, "Valor Entero");
    valorEntero = aObj;
   }
  public void setValorDecimal(Double aObj) throws ExceptionValidacion {
    changePropertyValue(NO_VALIDAR,valorDecimal,aObj, "Valor Decimal");
    valorDecimal = aObj;
   }
  public void setValorCadena(String aObj) throws ExceptionValidacion {
    changePropertyValue(NO_VALIDAR,valorCadena,aObj, "Valor Cadena");
    valorCadena = aObj;
   }
  public void setValorFecha(Date aObj) throws ExceptionValidacion {
    changePropertyValue(NO_VALIDAR,valorFecha,aObj, "Valor Fecha");
    valorFecha = aObj;
   }


  public String getNickName(){
  return NICKNAME;
  }
  public String getCodigo() throws ExceptionDS{
    supportRefresh();
    return codigo;
   }
  public void setCodigo(String aObj) throws ExceptionDS{
    // Code 103 makes RGParametro run validarCodigo against this class.
    changePropertyValue(CODIGO_EXISTENTE,codigo,aObj, "Codigo");
    codigo = aObj;
   }
  public String getDescripcion() throws ExceptionDS{
    supportRefresh();
    return descripcion;
   }
  public void setDescripcion(String aObj) throws ExceptionDS{
    // Code 102 makes RGParametro run validarNoVacio on the description.
    changePropertyValue(EMPTY_STRING,descripcion,aObj, "Descripcion");
    descripcion = aObj;
   }

}
