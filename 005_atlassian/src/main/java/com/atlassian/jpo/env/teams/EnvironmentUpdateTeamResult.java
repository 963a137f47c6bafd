/*
 * Holds the EnvironmentUpdateTeamRequest returned by updateTeam as its rollback request; the
 * constructor stores it unchecked, so it may be null.
 */
package com.atlassian.jpo.env.teams;

public class EnvironmentUpdateTeamResult {
    private final EnvironmentUpdateTeamRequest rollbackRequest;

    public EnvironmentUpdateTeamResult(EnvironmentUpdateTeamRequest rollbackRequest) {
        this.rollbackRequest = rollbackRequest;
    }

    public EnvironmentUpdateTeamRequest getRollbackRequest() {
        return rollbackRequest;
    }
}
