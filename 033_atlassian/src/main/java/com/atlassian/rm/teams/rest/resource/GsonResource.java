/*
 * Flattens three resource shapes from the teams API into one JSON form holding the resource id,
 * its person's id and its weekly hours. Each static create overload reads the person id from
 * wherever that shape keeps it. Each overload also turns absent weekly hours into a null field
 * value.
 */
package com.atlassian.rm.teams.rest.resource;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.EnrichedPerson;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.resource.DeepEnrichedResource;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.resource.Resource;
import com.google.gson.annotations.Expose;

public class GsonResource implements GsonEntity
{
    @Expose
    private Long id;
    @Expose
    private Long personId;
    @Expose
    private Double weeklyHours;

    @Deprecated
    private GsonResource() {}

    private GsonResource(Long id, Long personId, Double weeklyHours)
    {
        this.id = id;
        this.personId = personId;
        this.weeklyHours = weeklyHours;
    }

    public Long getId()
    {
        return id;
    }

    public Long getPersonId()
    {
        return personId;
    }

    public Double getWeeklyHours()
    {
        return weeklyHours;
    }

    public static GsonResource create(DeepEnrichedResource resource)
    {
        EnrichedPerson person = resource.getPerson();
        // The enriched shape wraps the plain Person, so the id is read one level down through
        // getPerson().
        return new GsonResource(resource.getId(), person.getPerson().getId(), resource.getWeeklyHours().orNull());
    }

    public static GsonResource create(DeepResource resource)
    {
        Person person = resource.getPerson();
        return new GsonResource(resource.getId(), person.getId(), resource.getWeeklyHours().orNull());
    }

    public static GsonResource create(Resource newResource)
    {
        // A plain Resource already holds the person id, so no person object is read.
        return new GsonResource(newResource.getId(), newResource.getPersonId(), newResource.getWeeklyHours().orNull());
    }
}
