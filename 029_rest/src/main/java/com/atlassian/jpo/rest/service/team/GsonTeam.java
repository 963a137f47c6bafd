/*
 * Converts an optional DeepTeam into a serializable team with its id, title and resources,
 * converting each resource with GsonResource.create. An absent team maps to an absent result, so
 * the endpoint chooses its own response for that case.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.resource.data.Resource;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.resource.GsonResource;
import com.atlassian.jpo.team.data.DeepTeam;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.gson.annotations.Expose;

import java.util.Map;

class GsonTeam implements JpoRestEntity
{
    @Expose final long id;
    @Expose final String title;
    @Expose final Map<Long,GsonResource> resources; // key is resource id

    private GsonTeam(final long id, final String title, final Map<Long,GsonResource> resources)
    {
        this.id = id;
        this.title = title;
        this.resources = resources;
    }

    static Optional<GsonTeam> create(final Optional<DeepTeam> team)
    {
        if(team.isPresent()) {
            return Optional.of(new GsonTeam(team.get().getId(),
                    team.get().getTitle(),
                    createResources(team.get().getResources())));
        }
        else
        {
            return Optional.absent();
        }
    }

    private static Map<Long,GsonResource> createResources(final Map<Long,Resource> resources)
    {
        // The LinkedHashMap keeps resources in the iteration order of the source map's values.
        // Keys come from each resource's own getId rather than the source map's keys, and a
        // repeated id keeps the later resource.
        Map<Long,GsonResource> gsonResources = Maps.newLinkedHashMap();
        for(Resource resource : resources.values()) {
            gsonResources.put(resource.getId(),
                    GsonResource.create(resource));
        }
        return gsonResources;
    }
}
