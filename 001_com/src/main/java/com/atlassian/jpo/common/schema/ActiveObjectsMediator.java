/*
 * Resolves database names for one Active Objects table class. The table name comes from the
 * NameConverter, the schema comes from the connection information using that table name, and
 * column names come from getter methods looked up by their name.
 */
package com.atlassian.jpo.common.schema;

import com.atlassian.jpo.env.common.DatabaseConnectionInformation;

import java.lang.reflect.Method;

class ActiveObjectsMediator<TActiveObjectsTable extends JpoAoEntity>
{
    private final Class<TActiveObjectsTable> aoTable;
    private final NameConverter nameConverter;
    private final DatabaseConnectionInformation dbConnectionInformation;

    ActiveObjectsMediator(Class<TActiveObjectsTable> aoTable, NameConverter nameConverter, DatabaseConnectionInformation dbConnectionInformation)
    {
        this.aoTable = aoTable;
        this.nameConverter = nameConverter;
        this.dbConnectionInformation = dbConnectionInformation;
    }

    String getTableName()
    {
        return nameConverter.getTableName(aoTable);
    }

    String getSchema()
    {
        // The schema is looked up by the converted table name, not by the class.
        return dbConnectionInformation.getSchemaName(getTableName());
    }

    String getColumnName(String methodName) throws NoSuchMethodException
    {
        // getMethod without parameter types finds only public no-argument methods, such as
        // "getID". If no such method exists, it throws NoSuchMethodException.
        final Method method = aoTable.getMethod(methodName);
        return nameConverter.getColumnName(method);
    }
}
