package com.atlassian.jpo.team;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.person.FindResponse;
import com.atlassian.jpo.person.data.DefaultPerson;
import com.atlassian.jpo.resource.data.DefaultDeepResource;
import com.atlassian.jpo.team.data.DefaultDeepTeam;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepEnrichedTeam;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class DefaultEnrichedTeamServiceTest
{
    @Test
    public void findLeavesOutExcludedTeamsLimitsAndJoinsHostUsers() throws Exception
    {
        DeepResource ann = new DefaultDeepResource.Builder(7, DefaultPerson.Builder.createJiraPerson(3, "ann").build()).build();
        DeepResource bob = new DefaultDeepResource.Builder(8, DefaultPerson.Builder.createJiraPerson(4, "bob").build()).build();
        DeepTeam first = new DefaultDeepTeam.Builder(1, "A").setResources(Collections.<DeepResource>emptyList()).build();
        DeepTeam second = new DefaultDeepTeam.Builder(2, "B").setResources(Arrays.asList(ann, bob)).build();
        DeepTeam third = new DefaultDeepTeam.Builder(3, "C").setResources(Collections.<DeepResource>emptyList()).build();
        TeamService teams = mock(TeamService.class);
        FindTeamsRequest request = new FindTeamsRequest(Optional.<String>absent(), Sets.newHashSet(1L), 1);
        when(teams.findTeams(request)).thenReturn(ImmutableMap.of(1L, first, 2L, second, 3L, third));
        UserManager users = mock(UserManager.class);
        when(users.getUserByKey("ann")).thenReturn(new ApplicationUser("ann", "Ann", "ann@example.com"));

        FindResponse<DeepEnrichedTeam> found = new DefaultEnrichedTeamService(teams, users).findTeams(request);

        assertEquals(1, found.getResults().size());
        assertTrue(found.areMoreResultsAvailable());
        DeepEnrichedTeam team = found.getResults().get(0);
        assertEquals(2, team.getId());
        assertEquals("Ann", team.getResources().get(0).getPerson().getJiraUser().get().getTitle());
        // The host no longer has bob: his person stands without a host user.
        assertFalse(team.getResources().get(1).getPerson().getJiraUser().isPresent());
    }
}
