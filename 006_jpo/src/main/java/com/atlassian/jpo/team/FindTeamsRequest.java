/*
 * Holds search parameters for teams: optional query text, ids to leave out and a result limit. The
 * constructors pass the query and the id set through Validation.notNull and the limit through
 * Validation.Numbers.notNegative. Any of these checks can raise DataValidationException, which the
 * constructors declare.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Set;

public class FindTeamsRequest
{
    private final Optional<String> query;
    private final Set<Long> excludedIds;
    private final long maxResults;

    public FindTeamsRequest(Optional<String> query, long maxResults) throws DataValidationException
    {
        // The short form excludes no teams and uses an empty set.
        this(query, Collections.<Long>emptySet(), maxResults);
    }

    /**
     * The teams with the excluded ids are left out of the results.
     */
    public FindTeamsRequest(Optional<String> query, Set<Long> excludedIds, long maxResults) throws DataValidationException
    {
        this.query = Validation.notNull(query);
        this.excludedIds = Validation.notNull(excludedIds);
        this.maxResults = Validation.Numbers.notNegative(maxResults);
    }

    public Optional<String> getQuery()
    {
        return query;
    }

    public Set<Long> getExcludedIds()
    {
        // Returns the stored set itself, not a copy.
        return excludedIds;
    }

    public long getMaxResults()
    {
        return maxResults;
    }
}
