/*
 * Takes a JSON body describing a new person plus their weekly hours and builds the service request
 * that creates the person and adds them to a team as a resource.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.data.DefaultPersonDescription;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.atlassian.jpo.resource.CreatePersonAndResourceRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonCreatePersonAndResourceRequest implements GsonEntity
{
    @Expose
    private String title;
    @Expose
    private String jiraUserId;
    @Expose
    private Double weeklyHours;

    @Deprecated
    private GsonCreatePersonAndResourceRequest()
    {
    }

    GsonCreatePersonAndResourceRequest(String title, String jiraUserId, Double weeklyHours)
    {
        this.title = title;
        this.jiraUserId = jiraUserId;
        this.weeklyHours = weeklyHours;
    }

    public CreatePersonAndResourceRequest toSystemRequest(long teamId) throws DataValidationException
    {
        // Neither jiraUserId nor title is checked here; each null becomes Optional.absent() before
        // it reaches the person builder.
        PersonDescription personDescription = new DefaultPersonDescription.Builder(Optional.fromNullable(jiraUserId),
                Optional.fromNullable(title)).build();
        // The team id comes from the URL path, not the body, and weekly hours stay optional.
        return new CreatePersonAndResourceRequest(teamId, personDescription,
                Optional.fromNullable(weeklyHours));
    }
}
