/*
 * Deletes teams by id through the shared BaseDeletePersistence, passing the resource delete
 * persistence as its only cascading delete. The class is package-private and is reached through
 * QueryDslTeamPersistence.delete.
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
                                 ResourceDeletePersistence resourceDeletePersistence
    )
    {
        // The cast makes Sets.newHashSet infer a set of CascadingDeletePersistence instead of a
        // set of the concrete resource class; the factory supplies the team table that the base
        // class deletes from.
        super(table, connectionProvider, queryFactory, Sets.newHashSet((CascadingDeletePersistence)resourceDeletePersistence));
    }
}
