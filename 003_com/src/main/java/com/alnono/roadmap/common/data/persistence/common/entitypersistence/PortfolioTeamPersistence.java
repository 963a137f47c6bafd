/*
 * Reads and stores teams by string id, and updates a team's velocity settings apart from the rest
 * of the team.
 */
package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.people.ITeam;

import java.sql.SQLException;

public interface PortfolioTeamPersistence extends IEntityPersistence<ITeam> {

    void updateVelocitySettings(String teamId, Double velocity, Double incrementalAdjustment,
                                Boolean autoAdjustToAbsences) throws SQLException;
}
