/*
 * Holds the JSON body for adding a person to a team as a resource and converts it into a
 * ResourceDescription.
 */
package com.atlassian.rm.teams.rest.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.resource.data.DefaultResourceDescription;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.rm.teams.api.resource.ResourceDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonAddResourceRequest implements GsonEntity
{
    @Expose
    private Long personId;
    @Expose
    private Double weeklyHours;

    @Deprecated
    private GsonAddResourceRequest()
    {
    }

    GsonAddResourceRequest(Long personId, Double weeklyHours)
    {
        this.personId = personId;
        this.weeklyHours = weeklyHours;
    }

    public ResourceDescription toResourceDescription() throws DataValidationException
    {
        // personId is required and passes through Validation.notNull, which may throw
        // DataValidationException; weeklyHours is optional, so a null value reaches the builder as
        // Optional.absent().
        return new DefaultResourceDescription.Builder(Validation.notNull(personId))
                .setWeeklyHours(Optional.fromNullable(weeklyHours)).build();
    }
}
