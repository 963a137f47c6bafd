/*
 * Holds the JSON body of a paged person search and converts it into the FindPersonsRequest that
 * PersonRestEndpoint.findPage passes to UnifiedPersonService.find.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

public class GsonFindPersonsRequest implements GsonEntity
{
    @Expose
    private String query;
    @Expose
    private Integer maxResults;

    @Deprecated
    private GsonFindPersonsRequest()
    {
    }

    public GsonFindPersonsRequest(final String query, final Integer maxResults)
    {
        this.query = query;
        this.maxResults = maxResults;
    }

    public String getQuery()
    {
        return query;
    }

    public Integer getMaxResults()
    {
        return maxResults;
    }

    /**
     * A null query becomes an absent Optional, and the exclusion list is always a fresh empty list
     * because this request type carries none. maxResults goes through Validation.notNull, so a
     * body without it fails validation here rather than reaching the search.
     */
    public FindPersonsRequest toSystemRequest() throws DataValidationException
    {
        return new FindPersonsRequest(Optional.fromNullable(query),
                Lists.<Long>newArrayList(), Validation.notNull(maxResults));
    }
}
