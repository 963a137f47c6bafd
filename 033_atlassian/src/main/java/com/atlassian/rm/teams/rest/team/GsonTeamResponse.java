/*
 * Serializes a team in a lighter form than GsonTeam: id, title and a map from resource id to
 * resource. It is built from a DeepTeam rather than an enriched one.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonHashMap;
import com.atlassian.jpo.rest.service.common.GsonMaps;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.rest.resource.GsonResource;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.List;

class GsonTeamResponse implements GsonEntity
{
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private GsonHashMap<Long, GsonResource> resources;

    @Deprecated
    private GsonTeamResponse()
    {
    }

    private GsonTeamResponse(long id, String title,
                             GsonHashMap<Long, GsonResource> resources)
    {
        this.id = id;
        this.title = title;
        this.resources = resources;
    }

    /**
     * Present teams are converted and absent ones stay absent, so callers can tell a missing team
     * from one with no resources.
     */
    static Optional<GsonTeamResponse> create(Optional<DeepTeam> team)
    {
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

    /**
     * Keys each entry by the resource's own id. If two resources shared an id, Map.put keeps the
     * later one, and an empty list gives an empty map.
     */
    private static GsonHashMap<Long, GsonResource> createResources(List<DeepResource> resources)
    {
        GsonHashMap<Long, GsonResource> gsonResources = GsonMaps.newHashMap();
        for (DeepResource resource : resources)
        {
            gsonResources.put(resource.getId(), GsonResource.create(resource));
        }
        return gsonResources;
    }
}
