package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.data.DefaultPersonDescription;
import com.atlassian.jpo.resource.CreatePersonAndResourceRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Gson DTO for creating a person and it's resource in team
 */
public class GsonCreatePersonAndResourceRequest implements JpoRestEntity {
    @Expose
    private String title;

    @Expose
    private String jiraUserId;

    @Expose
    private Double weeklyHours;

    @SuppressWarnings("unused") // used only by Gson
    @Deprecated
    private GsonCreatePersonAndResourceRequest() {
        /* used only by Gson */
    }

    /**
     * @param jiraUserId jira user id for new person
     * @param title      of the new person
     * @param weeklyHours resource's weekly workload
     */
    GsonCreatePersonAndResourceRequest(final String title, final String jiraUserId, final Double weeklyHours) {
        this.title = title;
        this.jiraUserId = jiraUserId;
        this.weeklyHours = weeklyHours;
    }

    /**
     * The team id comes from the request path, not the body. Null title, user id and weekly hours
     * all become absent.
     */
    public CreatePersonAndResourceRequest toSystemRequest(long teamId) throws DataValidationException {
        // Built the same way as in GsonCreatePersonRequest. Any required-field check belongs to
        // the builder.
        final PersonDescription personDescription = new DefaultPersonDescription.Builder(
            Optional.fromNullable(jiraUserId),
            Optional.fromNullable(title))
            .build();
        // weeklyHours goes to the resource, not the person description.
        return new CreatePersonAndResourceRequest(teamId, personDescription, Optional.fromNullable(weeklyHours));
    }
}
