/*
 * Holds a team search body, made up of an optional text query, ids to leave out and a result
 * limit, and converts it into a FindTeamsRequest.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.team.FindTeamsRequest;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

public class GsonFindTeamsRequest implements GsonEntity
{
    @Expose
    private String query;
    @Expose
    @Nullable
    private GsonArrayList<Long> excludedIds;
    @Expose
    private Integer maxResults;

    @Deprecated
    private GsonFindTeamsRequest()
    {
    }

    public GsonFindTeamsRequest(String query, GsonArrayList<Long> excludedIds, Integer maxResults)
            throws DataValidationException
    {
        this.query = query;
        this.excludedIds = excludedIds;
        this.maxResults = maxResults;
    }

    public FindTeamsRequest toSystemRequest() throws DataValidationException
    {
        // A null query becomes absent, and a missing excludedIds list becomes an empty set.
        // Duplicate ids collapse, so [3, 3, 5] yields {3, 5}. maxResults must be present or
        // validation fails.
        return new FindTeamsRequest(Optional.fromNullable(query),
                excludedIds != null ? Sets.newHashSet(excludedIds) : Sets.<Long>newHashSet(),
                Validation.notNull(maxResults));
    }
}
