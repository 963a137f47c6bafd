/*
 * JSON view of a resource, holding its ID, the ID of its person and its weekly hours. Two static
 * create overloads build it: one from a DeepResource that holds the full person, and one from a
 * Resource that holds just the person ID.
 */
package com.atlassian.jpo.rest.service.resource;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.resource.Resource;
import com.google.gson.annotations.Expose;

public class GsonResource implements GsonEntity
{

    @Expose
    private Long resourceId;
    @Expose
    private Long personId;
    @Expose
    private Double weeklyHours;

    @Deprecated
    private GsonResource()
    {
    }

    private GsonResource(Long id, Long personId, Double weeklyHours)
    {
        this.resourceId = id;
        this.personId = personId;
        this.weeklyHours = weeklyHours;
    }

    public Long getResourceId()
    {
        return resourceId;
    }

    public Long getPersonId()
    {
        return personId;
    }

    public Double getWeeklyHours()
    {
        return weeklyHours;
    }

    /**
     * The person ID is read from the nested person, so a null person would throw
     * NullPointerException here.
     */
    public static GsonResource create(DeepResource deepResource)
    {
        return new GsonResource(
                deepResource.getId(),
                deepResource.getPerson().getId(),
                deepResource.getWeeklyHours().orNull());
    }

    /**
     * As in the other overload, absent weekly hours become a null field.
     */
    public static GsonResource create(Resource person)
    {
        return new GsonResource(
                person.getId(),
                person.getPersonId(),
                person.getWeeklyHours().orNull());
    }
}
