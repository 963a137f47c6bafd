/*
 * Holds the JSON body of a paged person search and converts it into a FindPersonsRequest. Gson
 * populates query and maxResults, and PersonRestEndpoint.page calls toSystemRequest before
 * querying the unified person service.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Represents the JSON request for a Person request.
 */
public class GsonFindPersonsRequest implements GsonEntity
{
    @Expose private String query;
    @Expose private Long maxResults;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
    @Deprecated
    private GsonFindPersonsRequest()
    {
    }

    public GsonFindPersonsRequest(String query, Long maxResults)
    {
        this.query = query;
        this.maxResults = maxResults;
    }

    public String getQuery()
    {
        return query;
    }

    public Long getMaxResults()
    {
        return maxResults;
    }

    public FindPersonsRequest toSystemRequest() throws DataValidationException
    {
        // The two fields are handled differently: a null query becomes an absent Optional, meaning
        // no text filter is given, whereas maxResults is passed through Validation.notNull instead
        // of being made optional.
        return new FindPersonsRequest(
                Optional.fromNullable(query),
                Validation.notNull(maxResults));
    }
}
