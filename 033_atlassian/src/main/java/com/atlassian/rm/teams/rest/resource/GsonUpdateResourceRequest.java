/*
 * Reads a weekly-hours change from JSON and turns it into the service's update request for one
 * resource.
 */
package com.atlassian.rm.teams.rest.resource;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.resource.UpdateResourceRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonUpdateResourceRequest implements GsonEntity
{
    @Expose
    private Double weeklyHours;

    @Deprecated
    private GsonUpdateResourceRequest()
    {
    }

    public GsonUpdateResourceRequest(Double weeklyHours)
    {
        this.weeklyHours = weeklyHours;
    }

    public Double getWeeklyHours()
    {
        return weeklyHours;
    }

    /**
     * The resource id comes from the URL, not the body; a missing or null weeklyHours becomes
     * Optional.absent().
     */
    public UpdateResourceRequest toSystemRequest(long id)
    {
        return new UpdateResourceRequest(id, Optional.fromNullable(weeklyHours));
    }
}
