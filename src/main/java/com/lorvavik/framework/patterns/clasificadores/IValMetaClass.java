package com.lorvavik.framework.patterns.clasificadores;

import com.lorvavik.framework.persistence.IDescriptible;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * <p>Description: Interface para los valores posibles que puede tener una instancia de un clasificador IMetaClass.</p>
 *  @see IMetaClass
 */
public interface IValMetaClass extends IDescriptible {

    /**
     * CodigoValor
     *
     * @return String
     */
    public String getCodigoValorComp() throws ExceptionDS;

    /**
     * getPadre
     *
     * @return IMetaClass
     */
    public IMetaClass getPadre() throws ExceptionDS;

    /**
     * Pairs with getPadre; the parent is the metaclass that owns this value.
     */
    public void setPadre(IMetaClass aPadre) throws ExceptionDS;

    /**
     * Converts a value of this metaclass to text or to a Double.
     */
    public String getValueString(Object aValor) throws ExceptionDS;

    public Double getValueDouble(Object aValor) throws ExceptionDS;

    /**
     * @param aValor Valor de una metaclase.
     * @return Retorna el objeto de esa metaclase si tiene una composicion 1 a 1 o null en caso contrario.
     */
    public IValMetaClass getValueCompo(Object aValor) throws ExceptionDS;

    /**
     * @return Referencia al ValMetaClase padre definido para este valor.
     */
    public IValMetaClass getParentValue() throws ExceptionDS;

    /**
     * Counterpart of getParentValue; it links this value to another value, separately from the
     * owning metaclass set by setPadre.
     */
    public void setParentValue(IValMetaClass aParentValue)
            throws ExceptionDS;

}
