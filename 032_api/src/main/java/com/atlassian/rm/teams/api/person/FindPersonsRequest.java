package com.atlassian.rm.teams.api.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import static com.atlassian.jpo.common.validation.Validation.Numbers.notNegative;
import static com.atlassian.jpo.common.validation.Validation.notNull;

/**
 * The constructor validates both fields and throws DataValidationException on bad input.
 */
public class FindPersonsRequest {

    /**
     * Absent means no query text was given.
     */
    private final Optional<String> query;

    private final long maxResults;

    public FindPersonsRequest(Optional<String> query, long maxResults) throws DataValidationException {
        this.query = notNull(query);
        // Zero passes this check; only negative limits are rejected.
        this.maxResults = notNegative(maxResults);
    }

    public Optional<String> getQuery() {
        return query;
    }

    public long getMaxResults() {
        return maxResults;
    }
}
