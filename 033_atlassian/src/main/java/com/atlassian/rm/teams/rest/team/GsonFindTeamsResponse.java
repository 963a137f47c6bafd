/*
 * Builds the JSON reply for a team search: the matching teams, the person of every resource in
 * those teams, and whether more results exist. create maps each team through GsonTeam.TRANSFORM.
 * Separately, it walks every team's resources to collect their people, converting each through
 * PersonTransformer and then GsonUnifiedPerson.TRANSFORMER. Both lists are wrapped in
 * GsonArrayList for serialization.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.FindResponse;
import com.atlassian.jpo.person.PersonTransformer;
import com.atlassian.jpo.person.UnifiedPerson;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.atlassian.rm.teams.api.person.EnrichedPerson;
import com.atlassian.rm.teams.api.resource.DeepEnrichedResource;
import com.atlassian.rm.teams.api.team.DeepEnrichedTeam;
import com.atlassian.rm.teams.rest.person.GsonUnifiedPerson;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonFindTeamsResponse implements GsonEntity
{
    @Expose
    private Boolean moreResultsAvailable;
    @Expose
    private GsonArrayList<GsonTeam> teams;
    @Expose
    private GsonArrayList<GsonUnifiedPerson> persons;

    @Deprecated
    private GsonFindTeamsResponse()
    {
    }

    public GsonFindTeamsResponse(Boolean moreResultsAvailable, GsonArrayList<GsonTeam> teams, GsonArrayList<GsonUnifiedPerson> persons)
    {
        this.moreResultsAvailable = moreResultsAvailable;
        this.teams = teams;
        this.persons = persons;
    }

    public GsonArrayList<GsonTeam> getTeams()
    {
        return teams;
    }

    public GsonArrayList<GsonUnifiedPerson> getPersons()
    {
        return persons;
    }

    public static GsonFindTeamsResponse create(FindResponse<DeepEnrichedTeam> response) throws DataValidationException
    {
        // Lists.transform yields a lazy view; the team conversion runs when that view's elements
        // are read.
        final GsonArrayList<GsonTeam> gsonTeams = GsonLists.newArrayList(Lists.transform(response.getResults(), GsonTeam.TRANSFORM));
        final GsonArrayList<GsonUnifiedPerson> gsonPeople = GsonLists.newArrayList(Lists.transform(
                extractPeople(response.getResults()), GsonUnifiedPerson.TRANSFORMER));
        return new GsonFindTeamsResponse(response.areMoreResultsAvailable(), gsonTeams, gsonPeople);
    }

    /**
     * Collects people in team order, then resource order, without removing duplicates: team A with
     * persons 1 and 2 plus team B with person 1 gives [1, 2, 1]. One PersonTransformer is shared
     * across the loop, and no teams yields an empty list.
     */
    private static List<UnifiedPerson> extractPeople(List<DeepEnrichedTeam> teams) throws DataValidationException
    {
        List<UnifiedPerson> people = Lists.newArrayList();
        PersonTransformer personTransformer = new PersonTransformer();
        for (DeepEnrichedTeam team : teams)
        {
            for (DeepEnrichedResource resource : team.getResources())
            {
                EnrichedPerson enrichedPerson = resource.getPerson();
                // Any DataValidationException from this conversion stops the whole reply; no
                // person is skipped.
                UnifiedPerson unifiedPerson = personTransformer.transformUnifiedPerson(enrichedPerson);
                people.add(unifiedPerson);
            }
        }
        return people;
    }
}
