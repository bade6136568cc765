package com.lorvavik.framework.patterns.clasificadores;

import com.lorvavik.framework.util.ExceptionDS;

/**
 * <p>Title: Patrones </p>
 * <p>Description: Interface para los metadatos usados para permitir que una clase de negocios se comporte
 * como una tipificacion de otros metadatos.</p>
 * <p>Se puede imaginar a IMetaClass como una tipificacion y al indice de la tipificacion como
 * un valor de IValMetaClass.
 * </p>
 * @see IValMetaClass
 * @see IEntity
 * @see IClassify
 * <p>Por ejemplo Nivel Educativo podria ser una metaclase mientras Secundario, Terciario una
 * valor de la metaclase y podrian ser usadas por la clase persona.</p>
 * <p>Una metaclase puede usarse dentro de la definicion de otra metaclase.</p>
 */
public interface IMetaClass extends IEntity{

        /**
         * DBBaseMC.getTableName returns this value directly, so it names the table that is read
         * and written.
         */
        public String getTableName() throws ExceptionDS;

        public boolean isStandard() throws ExceptionDS;

        public String getTipo() throws ExceptionDS;

        /**
         * Column name that goes with getTableName; callers should not assume it is non-null.
         */
        public String getColumnName() throws ExceptionDS;

}
