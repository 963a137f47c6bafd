/*
 * Spring component that holds the NameConverter and the connection information, and passes both to
 * a new ActiveObjectsMediator for each table class it is asked about.
 */
package com.atlassian.jpo.common.schema;

import com.atlassian.jpo.env.common.DatabaseConnectionInformation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory")
public class ActiveObjectsMediatorFactory
{
    private final NameConverter nameConverter;
    private final DatabaseConnectionInformation dbConnectionInformation;

    /**
     * The constructor is package-private; Spring injects both collaborators through it.
     */
    @Autowired
    ActiveObjectsMediatorFactory(NameConverter nameConverter, DatabaseConnectionInformation dbConnectionInformation)
    {
        this.nameConverter = nameConverter;
        this.dbConnectionInformation = dbConnectionInformation;
    }

    <TActiveObjectsTable extends JpoAoEntity> ActiveObjectsMediator<TActiveObjectsTable> createMediator(Class<TActiveObjectsTable> aoTable)
    {
        // Each call builds a new mediator. Nothing is cached, so repeated calls for the same class
        // return separate instances.
        return new ActiveObjectsMediator<TActiveObjectsTable>(aoTable, nameConverter, dbConnectionInformation);
    }
}
