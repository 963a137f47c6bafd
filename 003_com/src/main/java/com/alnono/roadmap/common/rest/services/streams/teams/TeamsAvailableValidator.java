/*
 * Validates a team assignment by returning an error key instead of throwing. The key is
 * no-teams-given when the request or its id set is missing, and team-not-available when an id is
 * null or unknown to the team persistence. The result is absent otherwise.
 */
package com.alnono.roadmap.common.rest.services.streams.teams;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Checks that every team a stream is to be given exists.
 */
public class TeamsAvailableValidator {

    /**
     * Error keys returned as values rather than messages or exceptions.
     */
    static final String ERROR_NO_TEAMS = "no-teams-given";
    static final String ERROR_UNKNOWN_TEAM = "team-not-available";

    private final PortfolioTeamPersistence teamPersistence;

    public TeamsAvailableValidator(PortfolioTeamPersistence teamPersistence) {
        this.teamPersistence = teamPersistence;
    }

    public Optional<String> tryGetErrorResponse(StreamTeamAssignmentRequest request) throws SQLException {
        if (request == null || request.getTeamIds() == null) {
            return Optional.of(ERROR_NO_TEAMS);
        }
        // An empty set is not an error here: the loop does nothing and the result is absent.
        return tryGetErrorResponse(request.getTeamIds());
    }

    /**
     * The error key when a team does not exist; absent when all do.
     */
    public Optional<String> tryGetErrorResponse(Collection<String> teamIds) throws SQLException {
        // Stops at the first bad id, so later ids are not looked up; an SQLException from a lookup
        // propagates.
        for (String teamId : teamIds) {
            // The null check comes first, so exists is never called with null.
            if (teamId == null || !teamPersistence.exists(teamId)) {
                return Optional.of(ERROR_UNKNOWN_TEAM);
            }
        }
        return Optional.absent();
    }
}
