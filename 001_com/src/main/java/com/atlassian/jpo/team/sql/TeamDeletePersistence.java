/*
 * Spring component that deletes teams through BaseDeletePersistence, giving it the QTeam factory,
 * connection provider, query factory and a set holding ResourceDeletePersistence as its only
 * cascading delete. Team deletion is thereby tied to the resource deleter.
 */
package com.atlassian.jpo.team.sql;

import com.atlassian.jpo.common.sql.BaseDeletePersistence;
import com.atlassian.jpo.common.sql.CascadingDeletePersistence;
import com.atlassian.jpo.resource.sql.ResourceDeletePersistence;
import com.atlassian.jpo.team.schema.QTeam;
import com.atlassian.jpo.team.schema.QTeamFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.google.common.collect.Sets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.team.sql.TeamDeletePersistence")
class TeamDeletePersistence extends BaseDeletePersistence<QTeam>
{
    @Autowired
    public TeamDeletePersistence(QTeamFactory table,
                                 ConnectionProvider connectionProvider,
                                 QueryFactory queryFactory,
                                 ResourceDeletePersistence resourceDeletePersistence)
    {
        // The cast gives the set its CascadingDeletePersistence element type, and it fails at
        // construction if the resource deleter is not one.
        super(table, connectionProvider, queryFactory, Sets.newHashSet((CascadingDeletePersistence)resourceDeletePersistence));
    }
}
