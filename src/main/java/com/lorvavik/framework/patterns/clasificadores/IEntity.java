package com.lorvavik.framework.patterns.clasificadores;

import com.lorvavik.framework.persistence.IDescriptible;
import com.lorvavik.framework.util.ExceptionDS;
import com.lorvavik.framework.util.IObserver;

import java.util.List;

/**
 * <p>Description: Interface a cumplir por todas las Clases candidatas a ser una tipificacion o clasificador
 * con multiples campos para tipificar a una clase de negocio. </p>
 * <p>Es implementando por <b>MetaClass </b>y <b>VMetaClass</b> </p>
 * @see IMetaClass
 * @see IValMetaClass
 */
public interface IEntity extends IDescriptible {

        /**
         * Values can be looked up either by position or by code.
         */
        public IValMetaClass getValor(Integer aIndice) throws ExceptionDS;

        public IValMetaClass getValor(String aCodigo) throws ExceptionDS;

        public int getSecuencia() throws ExceptionDS;

        public List getValores() throws ExceptionDS;

        /**
         * Observer counterpart of getValores(); it returns nothing, so values reach the caller
         * only through aObs.
         */
        public void getValores(IObserver aObs) throws ExceptionDS;

        /**
         * The parent is always an IMetaClass, so entities nest under metaclasses.
         */
        public void setPadre(IMetaClass aPadre) throws ExceptionDS;

        public IMetaClass getPadre() throws ExceptionDS;

}
