/*
 * Request body for adding a resource to a team, with a required person id and optional weekly
 * hours, converted into a ResourceDescription.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.resource.data.DefaultResourceDescription;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.rm.teams.api.resource.ResourceDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonAddResourceRequest implements JpoRestEntity {
    @Expose
    private Long personId;

    @Expose
    private Double weeklyHours;

    @SuppressWarnings("unused") // used only by Gson
    @Deprecated
    private GsonAddResourceRequest() { /* used only by Gson */
    }

    GsonAddResourceRequest(final Long personId, final Double weeklyHours) {
        this.personId = personId;
        this.weeklyHours = weeklyHours;
    }

    /**
     * personId goes through Validation.notNull before the builder is created, while a null
     * weeklyHours becomes Optional.absent.
     */
    public ResourceDescription toResourceDescription() throws DataValidationException {
        return new DefaultResourceDescription.Builder(Validation.notNull(personId))
                .setWeeklyHours(Optional.fromNullable(weeklyHours))
                .build();
    }
}
