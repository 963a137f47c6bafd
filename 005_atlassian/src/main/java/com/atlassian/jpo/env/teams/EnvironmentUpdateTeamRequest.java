/*
 * Request to update the team with teamId, carrying an optional new title and shareable flag. The
 * same type is also held as the rollback request in EnvironmentUpdateTeamResult.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

public class EnvironmentUpdateTeamRequest {

    private final long teamId;
    private final Optional<String> title;
    private final Optional<Boolean> shareable;

    /**
     * Package-private, so callers outside this package build it through
     * EnvironmentUpdateTeamRequestBuilder; null Optionals are rejected by Validation.notNull.
     */
    EnvironmentUpdateTeamRequest(long teamId, Optional<String> title, Optional<Boolean> shareable) throws DataValidationException {
        this.teamId = teamId;
        this.title = Validation.notNull(title);
        this.shareable = Validation.notNull(shareable);
    }

    public long getTeamId() {
        return teamId;
    }

    public Optional<String> getTitle() {
        return title;
    }

    public Optional<Boolean> isShareable() {
        return shareable;
    }
}
