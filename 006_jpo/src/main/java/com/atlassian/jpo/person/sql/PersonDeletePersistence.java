/*
 * Spring component that deletes person rows through BaseDeletePersistence, configured with the
 * person table factory and with the resource delete persistence.
 */
package com.atlassian.jpo.person.sql;

import com.atlassian.jpo.common.sql.BaseDeletePersistence;
import com.atlassian.jpo.common.sql.CascadingDeletePersistence;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.jpo.person.schema.QPersonFactory;
import com.atlassian.jpo.resource.sql.ResourceDeletePersistence;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.google.common.collect.Sets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.person.sql.PersonDeletePersistence")
class PersonDeletePersistence extends BaseDeletePersistence<QPerson>
{
    @Autowired
    public PersonDeletePersistence(QPersonFactory table,
                                   ConnectionProvider connectionProvider,
                                   QueryFactory queryFactory,
                                   ResourceDeletePersistence resourceDeletePersistence)
    {
        // The resource delete persistence is the only entry in the cascading set given to the base
        // class, which is how person deletes are tied to resource deletion.
        super(table, connectionProvider, queryFactory, Sets.<CascadingDeletePersistence>newHashSet(resourceDeletePersistence));
    }
}
