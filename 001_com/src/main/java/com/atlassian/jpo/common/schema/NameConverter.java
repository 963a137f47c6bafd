package com.atlassian.jpo.common.schema;

import java.lang.reflect.Method;

/**
 * ActiveObjectsMediator builds all Querydsl table and column names through this converter.
 */
public interface NameConverter
{
    /**
     * Get the name of the database table from an AO class
     *
     * @return The name of the table
     */
    public <TAOClass extends JpoAoEntity> String getTableName(Class<TAOClass> aoClass);

    /**
     * Get the name of a database field for an AO property. This is based on the methods' name.
     *
     * @param method the method
     * @return the name of the field
     */
    public String getColumnName(Method method);
}
