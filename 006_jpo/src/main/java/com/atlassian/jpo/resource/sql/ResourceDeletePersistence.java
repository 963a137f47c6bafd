/*
 * Deletes resource rows by id through the shared cascading delete base class, built from the
 * resource table factory, the connection provider and the query factory.
 */
package com.atlassian.jpo.resource.sql;

import com.atlassian.jpo.common.sql.BaseCascadingDeletePersistence;
import com.atlassian.jpo.resource.schema.QResourceFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.resource.sql.ResourceDeletePersistence")
public class ResourceDeletePersistence extends BaseCascadingDeletePersistence
{
    @Autowired
    public ResourceDeletePersistence(
            final QResourceFactory table,
            final ConnectionProvider connectionProvider,
            final QueryFactory queryFactory)
    {
        // Collections.EMPTY_SET is the raw, untyped empty set, passed as the base class's final
        // constructor argument.
        super(queryFactory, table, connectionProvider, Collections.EMPTY_SET);
    }

}
