/*
 * JSON view of a resource, holding its id, its person's id and optional weekly hours. It is built
 * by one of two create overloads, depending on whether the source carries a nested person or only
 * a person id.
 */
package com.atlassian.jpo.rest.service.resource;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.resource.Resource;
import com.google.gson.annotations.Expose;

/**
 * Gson DTO for Resource
 */
public class GsonResource implements JpoRestEntity {
    @Expose
    private Long resourceId;

    @Expose
    private Long personId;

    @Expose
    private Double weeklyHours;

    @SuppressWarnings("unused") // used only by Gson
    @Deprecated
    private GsonResource() { /* used only by Gson */
    }

    /**
     * The id is stored as resourceId, which is the field name Gson writes.
     */
    private GsonResource(final Long id, final Long personId, final Double weeklyHours) {
        resourceId = id;
        this.personId = personId;
        this.weeklyHours = weeklyHours;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public Long getPersonId() {
        return personId;
    }

    public Double getWeeklyHours() {
        return weeklyHours;
    }

    /**
     * From a DeepResource, the person id is read off the nested person object, and absent weekly
     * hours become null.
     */
    public static GsonResource create(final DeepResource deepResource) {
        return new GsonResource(
            deepResource.getId(),
            deepResource.getPerson().getId(),
            deepResource.getWeeklyHours().orNull());
    }

    /**
     * From a plain Resource, the person id is read directly with getPersonId.
     */
    public static GsonResource create(final Resource resource) {
        return new GsonResource(
            resource.getId(),
            resource.getPersonId(),
            resource.getWeeklyHours().orNull());
    }
}
