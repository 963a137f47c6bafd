/*
 * Wraps the team service: delete, create and update pass straight through, while getTeam and
 * findTeams turn each DeepTeam into a DeepEnrichedTeam. enrich asks PersonTransformer, with the
 * UserManager, for an EnrichedPerson per resource, then builds anonymous views over the original
 * team and resources. findTeams drops excluded ids, caps the list at the request's maximum and
 * tells whether the cap cut anything off. Every call reads the team service again; nothing is
 * cached between calls.
 */
package com.atlassian.jpo.team;

import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.FindResponse;
import com.atlassian.jpo.person.PersonTransformer;
import com.atlassian.rm.teams.api.person.EnrichedPerson;
import com.atlassian.rm.teams.api.resource.DeepEnrichedResource;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepEnrichedTeam;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Hands each request to the team service and joins the persons of the teams it gives with their host users.
 */
@Component("com.atlassian.jpo.team.DefaultEnrichedTeamService")
public class DefaultEnrichedTeamService implements EnrichedTeamService
{
    private final TeamService teamService;
    private final UserManager userManager;
    /**
     * PersonTransformer has no fields, so one instance serves every call.
     */
    private final PersonTransformer personTransformer = new PersonTransformer();

    @Autowired
    public DefaultEnrichedTeamService(TeamService teamService, UserManager userManager)
    {
        this.teamService = teamService;
        this.userManager = userManager;
    }

    @Override
    public Optional<DeepEnrichedTeam> getTeam(long teamId) throws PersistenceException, DataValidationException
    {
        // EntityRequest.create wraps the id; a team the service does not find stays absent rather
        // than throwing.
        final Optional<DeepTeam> team = teamService.getDeepTeam(EntityRequest.create(teamId));
        return team.isPresent() ? Optional.of(enrich(team.get())) : Optional.<DeepEnrichedTeam>absent();
    }

    @Override
    public boolean deleteTeam(long teamId) throws PersistenceException, DataValidationException
    {
        // Returns whatever the team service reports; nothing is read back, so nothing is enriched.
        return teamService.deleteTeam(EntityRequest.create(teamId));
    }

    @Override
    public long createTeam(TeamDescription teamDescription) throws PersistenceException
    {
        return teamService.createTeam(teamDescription);
    }

    @Override
    public void updateTeam(UpdateTeamRequest request) throws Exception
    {
        teamService.updateTeam(request);
    }

    @Override
    public FindResponse<DeepEnrichedTeam> findTeams(FindTeamsRequest request) throws PersistenceException, DataValidationException
    {
        // The excluded teams are left out before the limit is applied; only the teams returned are enriched.
        final List<DeepTeam> matches = Lists.newArrayList();
        // The team service answers with a map, and only its values are used, in the map's
        // iteration order.
        for (DeepTeam team : teamService.findTeams(request).values())
        {
            if (!request.getExcludedIds().contains(team.getId()))
            {
                matches.add(team);
            }
        }
        final List<DeepEnrichedTeam> results = Lists.newArrayList();
        // If getMaxResults is larger than Integer.MAX_VALUE, Math.min caps it there before the int
        // cast, so it cannot wrap to a negative int; a negative maximum makes Iterables.limit
        // throw IllegalArgumentException.
        for (DeepTeam team : Iterables.limit(matches, (int) Math.min(request.getMaxResults(), Integer.MAX_VALUE)))
        {
            results.add(enrich(team));
        }
        // More are available exactly when the cap cut the filtered list: with 7 matches and a
        // maximum of 5, 5 teams come back and the flag is true; with 5 matches it is false.
        return new FindResponse<DeepEnrichedTeam>(results, matches.size() > results.size());
    }

    private DeepEnrichedTeam enrich(final DeepTeam team) throws DataValidationException
    {
        // Resources are enriched eagerly, one host-user lookup per resource, so a team of 12
        // resources costs 12 UserManager lookups each time it is enriched.
        final List<DeepEnrichedResource> resources = Lists.newArrayList();
        for (final DeepResource resource : team.getResources())
        {
            // A DataValidationException here propagates out of getTeam or findTeams and drops the
            // whole result.
            final EnrichedPerson person = personTransformer.transformEnrichedPerson(resource.getPerson(), userManager);
            // The view reads id and weekly hours from the original resource on each call, but
            // returns the person computed once above.
            resources.add(new DeepEnrichedResource()
            {
                @Override
                public long getId()
                {
                    return resource.getId();
                }

                @Override
                public EnrichedPerson getPerson()
                {
                    return person;
                }

                @Override
                public Optional<Double> getWeeklyHours()
                {
                    return resource.getWeeklyHours();
                }
            });
        }
        // Id, title, avatar and shareable flag are read from the DeepTeam on each call;
        // getResources hands out the list built above itself, not a copy.
        return new DeepEnrichedTeam()
        {
            @Override
            public List<DeepEnrichedResource> getResources()
            {
                return resources;
            }

            @Override
            public long getId()
            {
                return team.getId();
            }

            @Override
            public String getTitle()
            {
                return team.getTitle();
            }

            @Override
            public Optional<String> getAvatarUrl()
            {
                return team.getAvatarUrl();
            }

            @Override
            public boolean isShareable()
            {
                return team.isShareable();
            }
        };
    }
}
