/*
 * Carries the inputs of a person search: optional search text, ids to leave out and a result cap.
 * Each argument is checked by the validation helpers in the constructor, so a failed check stops
 * construction with DataValidationException.
 */
package com.atlassian.rm.teams.api.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;

import static com.atlassian.jpo.common.validation.Validation.Numbers.notNegative;
import static com.atlassian.jpo.common.validation.Validation.notNull;

public class FindPersonsRequest {

    private final Optional<String> query;

    private final List<Long> excludedIds;

    private final long maxResults;

    public FindPersonsRequest(Optional<String> query, long maxResults) throws DataValidationException {
        // Delegates with an empty exclusion list, so this form of request leaves no person out.
        this(query, Collections.<Long>emptyList(), maxResults);
    }

    /**
     * The persons with the excluded ids are left out of the results.
     */
    public FindPersonsRequest(Optional<String> query, List<Long> excludedIds, long maxResults) throws DataValidationException {
        this.query = notNull(query);
        // Unlike the exclusions request, the ids inside this list are not checked one by one; only
        // the list itself is.
        this.excludedIds = notNull(excludedIds);
        // Stores the value that notNegative returns, and a failed check ends construction with
        // DataValidationException.
        this.maxResults = notNegative(maxResults);
    }

    public Optional<String> getQuery() {
        return query;
    }

    public List<Long> getExcludedIds() {
        return excludedIds;
    }

    public long getMaxResults() {
        return maxResults;
    }
}
