package com.lorvavik.framework.persistence;

import com.lorvavik.framework.patterns.clasificadores.IMetaClass;
import com.lorvavik.framework.util.ExceptionDS;

/**
 * <p>Description: Se encarga de establecer la referencia a un IMetaClass para obtener informacion
 * sobre la TableName a escribir.</p>
 * <p>El acceso es directo a las tablas cuyo nombre igual al que caulquiera de los metaclases definen en su
 * instancia.</p>
 * @see IMetaClass
 */
public abstract class DBBaseMC extends DBBase{
    /**
     * Must be set through setMetadato before getTableName or getParentCode, since both read from
     * it.
     */
    protected IMetaClass metaclase;

    public DBBaseMC() {
    }

    public void setMetadato(IMetaClass aMeta){
        this.metaclase = aMeta;
    }

    public String getTableName() throws ExceptionDS {
        return this.metaclase.getTableName();
    }
    public String getParentCode() throws ExceptionDS {
        // The parent code is the metaclass's own code.
        return this.metaclase.getCodigo();
    }
}
