/*
 * Holds the JSON body of a person search that leaves out given person IDs, and converts it into a
 * FindPersonsWithExclusionsRequest. Gson fills the query and the list of excluded IDs, and
 * PersonRestEndpoint.find calls toSystemRequest and passes the result to the unified person
 * service.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.rm.teams.api.person.FindPersonsWithExclusionsRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Represents the JSON request for Person IDs to exclude.
 */
public class GsonFindPersonsWithExclusionsRequest implements GsonEntity
{
    @Expose
    private String query;

    /**
     * IDs of persons to leave out of the results, deserialized from a JSON array of numbers.
     */
    @Expose
    private GsonArrayList<Long> excludedIds;

    /**
     * Default constructor for JSON marshalling - not intended for direct use
     */
    @Deprecated
    private GsonFindPersonsWithExclusionsRequest()
    {
        // default constructor used by GSON. Leave here.
    }

    public GsonFindPersonsWithExclusionsRequest(String query, GsonArrayList<Long> excludedIds)
    {
        this.query = query;
        this.excludedIds = excludedIds;
    }

    public String getQuery()
    {
        return query;
    }

    public GsonArrayList<Long> getExcludedIds()
    {
        return excludedIds;
    }

    public FindPersonsWithExclusionsRequest toSystemRequest() throws DataValidationException
    {
        // As in the paged search, a null query becomes absent, while the excluded ID list goes
        // through Validation.notNull and is handed on as a plain List.
        return new FindPersonsWithExclusionsRequest(
                Optional.fromNullable(query),
                (List) Validation.notNull(excludedIds));
    }
}
