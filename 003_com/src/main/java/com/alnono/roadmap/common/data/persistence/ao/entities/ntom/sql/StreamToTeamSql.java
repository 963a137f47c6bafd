/*
 * Writes stream-to-team rows directly as SQL through the base class's sql() helper, and each
 * statement is built by an IUpdate callback on an AOQueryGenerator. clearTeamAssignmentsForStream
 * deletes every row for a stream, and setTeamAssignment inserts one row per team id. Calling clear
 * and then set therefore replaces a stream's team list, while set alone only adds to it.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.ntom.sql;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.ao.entities.ntom.AOStreamToTeam;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;

import java.sql.SQLException;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stores which teams may work on a stream's items.
 */
@Component
public class StreamToTeamSql extends BaseAOPersistenceSQL {

    @Autowired
    public StreamToTeamSql(PersistenceIndex persistenceIndex, ActiveObjectsUtilities utilities) {
        super(utilities);
    }

    public void clearTeamAssignmentsForStream(final String streamId) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                // Delete statement on the unaliased table, filtered on the aostream column against
                // the stream id written as a numeric value.
                query.withTable(AOStreamToTeam.class, "st").deleteFrom().tableNoAlias("st")
                     .where().colNoAlias("st", "aostream").eq().numeric(streamId);
            }
        });
    }

    /**
     * Adds the teams to the stream's teams; a null collection adds none.
     */
    public void setTeamAssignment(final String streamId, Collection<String> teamIds) throws SQLException {
        if (teamIds == null) {
            return;
        }
        // Each team id runs its own insert through a separate sql() call, so an empty collection
        // writes nothing, and nothing here drops repeated ids.
        for (final String teamId : teamIds) {
            sql(new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(AOStreamToTeam.class, "st").insert().tableNoAlias("st").raw("(")
                         .colNoAlias("st", "aostream").colNoAlias("st", "aoteam").raw(") VALUES (")
                         .numeric(streamId).raw(",").numeric(teamId).raw(")");
                }
            });
        }
    }
}
