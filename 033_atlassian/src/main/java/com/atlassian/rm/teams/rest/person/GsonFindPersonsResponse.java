/*
 * Shapes a UnifiedPersonService search result into JSON. It holds a flag saying whether more
 * matches exist and the list of matched people, each converted to GsonUnifiedPerson.
 * PersonRestEndpoint builds it through create for both of its search endpoints.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.person.FindResponse;
import com.atlassian.jpo.person.UnifiedPerson;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

public class GsonFindPersonsResponse implements GsonEntity
{
    @Expose
    private Boolean moreResultsAvailable;
    @Expose
    private GsonArrayList<GsonUnifiedPerson> results;

    public GsonFindPersonsResponse(
            final Boolean moreResultsAvailable,
            final GsonArrayList<GsonUnifiedPerson> people)
    {
        this.results = people;
        this.moreResultsAvailable = moreResultsAvailable;
    }

    @Deprecated
    private GsonFindPersonsResponse()
    {
    }

    /**
     * Returns the results field, so the getter name differs from the JSON key results.
     */
    public GsonArrayList<GsonUnifiedPerson> getPeople()
    {
        return results;
    }

    public Boolean isMoreResultsAvailable()
    {
        return moreResultsAvailable;
    }

    /**
     * Lists.transform yields a lazy view that applies GsonUnifiedPerson.TRANSFORMER to each
     * element as it is read. That view is handed to GsonLists.newArrayList to build the list that
     * gets serialized.
     */
    public static GsonFindPersonsResponse create(final FindResponse<UnifiedPerson> response)
    {
        return new GsonFindPersonsResponse(
                response.areMoreResultsAvailable(),
                GsonLists.newArrayList(Lists.transform(
                response.getResults(), GsonUnifiedPerson.TRANSFORMER)));
    }
}
