/*
 * Fluent builder for EnvironmentUpdateTeamRequest. Both fields start as Optional.absent, so only
 * the setters actually called carry a value.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

public class EnvironmentUpdateTeamRequestBuilder {

    private long teamId;
    private Optional<String> title;
    private Optional<Boolean> shareable;

    public EnvironmentUpdateTeamRequestBuilder(long teamId) {
        this.teamId = teamId;
        this.title = Optional.absent();
        this.shareable = Optional.absent();
    }

    public EnvironmentUpdateTeamRequestBuilder setTitle(Optional<String> title) {
        this.title = title;
        return this;
    }

    /**
     * The setters accept null without checking; the null reaches the request constructor at build
     * time, where Validation.notNull rejects it.
     */
    public EnvironmentUpdateTeamRequestBuilder setShareable(Optional<Boolean> shareable) {
        this.shareable = shareable;
        return this;
    }

    /**
     * Each call creates a new request from the builder's current state.
     */
    public EnvironmentUpdateTeamRequest build() throws DataValidationException {
        return new EnvironmentUpdateTeamRequest(teamId, title, shareable);
    }

}
