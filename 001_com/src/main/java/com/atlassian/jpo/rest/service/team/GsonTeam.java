/*
 * JSON view of a team with its id, title and resources. create converts a DeepTeam and maps each
 * of its resources to a GsonResource keyed by resource id.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.resource.GsonResource;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * Gson Team wrapper
 */
class GsonTeam implements JpoRestEntity {
    @Expose
    final long id;

    @Expose
    final String title;

    /**
     * The map is keyed by resource id, and its order follows the team's resource list.
     */
    @Expose
    final Map<Long, GsonResource> resources;

    private GsonTeam(final long id, final String title, final Map<Long, GsonResource> resources) {
        this.id = id;
        this.title = title;
        this.resources = resources;
    }

    /**
     * Absent input gives absent output.
     */
    static Optional<GsonTeam> create(Optional<DeepTeam> team) {
        if (team.isPresent()) {
            return Optional.of(new GsonTeam(
                team.get().getId(),
                team.get().getTitle(),
                createResources(team.get().getResources())));
        }
        return Optional.absent();
    }

    private static Map<Long, GsonResource> createResources(final List<DeepResource> resources) {
        Map<Long, GsonResource> gsonResources = Maps.newLinkedHashMap();

        // An empty list gives an empty map. With a duplicate id the later resource replaces the
        // value but keeps the first position; for example ids [5, 3, 5] give keys 5, 3, with 5
        // mapped to the last resource.
        for (DeepResource resource : resources) {
            gsonResources.put(resource.getId(), GsonResource.create(resource));
        }

        return gsonResources;
    }
}
