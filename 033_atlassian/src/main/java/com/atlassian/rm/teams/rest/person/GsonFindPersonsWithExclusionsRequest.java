/*
 * Holds the JSON body of a person search that can leave out given person ids, and converts it into
 * a FindPersonsRequest. PersonRestEndpoint.find uses it for the labs-gated search.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonFindPersonsWithExclusionsRequest implements GsonEntity
{
    @Expose
    private String query;
    /**
     * Ids of persons to leave out of the results. Unlike in the plain paged request, this list
     * must be supplied by the caller.
     */
    @Expose
    private GsonArrayList<Long> excludedIds;
    @Expose
    private Integer maxResults;

    @Deprecated
    private GsonFindPersonsWithExclusionsRequest()
    {
    }

    public GsonFindPersonsWithExclusionsRequest(final String query,
                                                final GsonArrayList<Long> excludedIds,
                                                final Integer maxResults)
    {
        this.query = query;
        this.excludedIds = excludedIds;
        this.maxResults = maxResults;
    }

    public String getQuery()
    {
        return query;
    }

    public GsonArrayList<Long> getExcludedIds()
    {
        return excludedIds;
    }

    public Integer getMaxResults()
    {
        return maxResults;
    }

    /**
     * Only the query may be null, in which case it becomes an absent Optional. excludedIds and
     * maxResults both pass through Validation.notNull, so an empty exclusion list is accepted, but
     * omitting either field fails validation.
     */
    public FindPersonsRequest toSystemRequest() throws DataValidationException
    {
        return new FindPersonsRequest(Optional.fromNullable(query),
                Validation.notNull(excludedIds), Validation.notNull(maxResults));
    }
}
