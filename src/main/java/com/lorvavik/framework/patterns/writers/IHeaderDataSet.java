package com.lorvavik.framework.patterns.writers;

/**
 * <p>Title: Patrones </p>
 * <p>Description: Esta interface siendo implementada nos permite englobar como establecer
 * relaciones con un DataSet intermedio, la interface permite indicar el nombre de la tabla
 * y agregar campos con sus caracteristicas (tipo y tamano).
 * </p>
 */

public interface IHeaderDataSet {

    /**
     * Type names meant as the aTipo argument of addCampo.
     */
    public static final String INTEGER = "Integer";
    public static final String STRING = "String";
    public static final String BYTES = "Bytes";
    public static final String DATE = "Date";
    public static final String BOOLEAN = "Boolean";
    public static final String MEMO = "Memo";
    public static final String CURRENCY = "Currency";

    /**
     * Size constant, usable as aTamano when adding an integer field.
     */
    public static final int LONG_INTEGER = 10;

    public void setNombreTabla(String aNombre);

    /**
     * The table name should be set before fields are added to it.
     */
    public void addCampo(String aNombre,String aTipo,int aTamano);

}
