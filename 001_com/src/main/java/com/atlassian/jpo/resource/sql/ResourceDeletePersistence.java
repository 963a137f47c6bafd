/*
 * Declares the Spring component that QueryDslResourcePersistence calls to delete a single
 * resource. It is built on the shared cascading delete base class and gets the resource table
 * factory, the connection provider and the query factory.
 */
package com.atlassian.jpo.resource.sql;

import com.atlassian.jpo.common.sql.BaseCascadingDeletePersistence;
import com.atlassian.jpo.resource.schema.QResourceFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ( "com.atlassian.jpo.resource.sql.ResourceDeletePersistence" )
public class ResourceDeletePersistence extends BaseCascadingDeletePersistence
{
    @Autowired
    public ResourceDeletePersistence(
            QResourceFactory table,
            ConnectionProvider connectionProvider,
            QueryFactory queryFactory)
    {
        // The raw empty set fills the base class's last constructor argument, so nothing is
        // supplied there.
        super(queryFactory, table, connectionProvider, Collections.EMPTY_SET);
    }
}
