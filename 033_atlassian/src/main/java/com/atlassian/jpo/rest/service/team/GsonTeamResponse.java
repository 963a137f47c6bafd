/*
 * Builds the JSON view of one team: create maps an optional DeepTeam to an optional response, and
 * createResources converts the team's resources into a map keyed by resource id. Each value in
 * that map is built with GsonResource.create. The endpoint uses this both for a single team lookup
 * and for each team in a search result.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonHashMap;
import com.atlassian.jpo.rest.service.common.GsonMaps;
import com.atlassian.jpo.rest.service.resource.GsonResource;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.List;

class GsonTeamResponse implements GsonEntity
{
  @Expose
  private final long id;
  @Expose
  private final String title;
  @Expose
  private final GsonHashMap<Long, GsonResource> resources;

  private GsonTeamResponse(
          final long id,
          final String title,
          GsonHashMap<Long, GsonResource> resources)
  {
    this.id = id;
    this.title = title;
    this.resources = resources;
  }

  static Optional<GsonTeamResponse> create(final Optional<DeepTeam> team)
  {
    // An absent team yields an absent response, and the endpoint's response creator gets that
    // absent value unchanged.
    if (team.isPresent())
    {
      return Optional.of(new GsonTeamResponse(team.get().getId(), team.get().getTitle(),
              createResources(team.get().getResources())));
    }
    else
    {
      return Optional.absent();
    }
  }

  private static GsonHashMap<Long, GsonResource> createResources(final List<DeepResource> resources)
  {
    final GsonHashMap<Long, GsonResource> gsonResources = GsonMaps.newHashMap();
    // An empty resource list gives an empty map, not null.
    for (final DeepResource resource : resources)
    {
      gsonResources.put(resource.getId(), GsonResource.create(resource));
    }
    return gsonResources;
  }
}
