/*
 * Serializes a fully loaded team for JSON replies, with its id, title, shareable flag, avatar URL
 * and resource list. Outside Gson, instances come from the static create methods, since both
 * constructors are private. TRANSFORM wraps create as a Guava Function so lists of teams can be
 * mapped, and each resource goes through GsonResource.create.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.atlassian.rm.teams.api.resource.DeepEnrichedResource;
import com.atlassian.rm.teams.api.team.DeepEnrichedTeam;
import com.atlassian.rm.teams.rest.resource.GsonResource;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

class GsonTeam implements GsonEntity
{
    /**
     * Used with Lists.transform when a search reply maps its teams; it only delegates to create.
     */
    public static Function<DeepEnrichedTeam, GsonTeam> TRANSFORM = new Function<DeepEnrichedTeam, GsonTeam>()
    {
        @Override
        public GsonTeam apply(DeepEnrichedTeam deepEnrichedTeam)
        {
            return GsonTeam.create(deepEnrichedTeam);
        }
    };
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private Boolean shareable;
    @Expose
    private String avatarUrl;
    @Expose
    private GsonArrayList<GsonResource> resources;

    @Deprecated
    private GsonTeam()
    {
    }

    /**
     * The parameters take avatarUrl before shareable, the reverse of the field order, so callers
     * must pass them in this order.
     */
    private GsonTeam(Long id, String title, String avatarUrl, Boolean shareable,
                     GsonArrayList<GsonResource> resources)
    {
        this.id = id;
        this.title = title;
        this.avatarUrl = avatarUrl;
        this.shareable = shareable;
        this.resources = resources;
    }

    static GsonTeam create(DeepEnrichedTeam team)
    {
        // An absent avatar URL becomes null.
        return new GsonTeam(team.getId(), team.getTitle(), team.getAvatarUrl().orNull(),
                team.isShareable(), createResources(team.getResources()));
    }

    /**
     * Keeps absence: an empty team Optional gives an empty result, which the GET endpoint passes
     * to Responses.okOrNotFound.
     */
    static Optional<GsonTeam> create(Optional<DeepEnrichedTeam> team)
    {
        if (team.isPresent())
        {
            return Optional.of(create(team.get()));
        }
        else
        {
            return Optional.absent();
        }
    }

    /**
     * Converts each resource in list order through the enriched overload of GsonResource.create.
     */
    private static GsonArrayList<GsonResource> createResources(final List<DeepEnrichedResource> resources)
    {
        return GsonLists.newArrayList(Lists.transform(resources, new Function<DeepEnrichedResource, GsonResource>()
        {
            @Override
            public GsonResource apply(DeepEnrichedResource deepResource)
            {
                return GsonResource.create(deepResource);
            }
        }));
    }
}
