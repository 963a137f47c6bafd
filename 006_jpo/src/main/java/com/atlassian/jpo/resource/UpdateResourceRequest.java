package com.atlassian.jpo.resource;

import com.google.common.base.Optional;

/**
 * Request object for re-writing the "weekly hours" for the specific resource.
 */
public class UpdateResourceRequest {

    private final long resourceId;
    /**
     * Not final, but there is no setter. The Optional is passed as-is to updateWeeklyHours.
     */
    private Optional<Double> weeklyHours;

    public UpdateResourceRequest(long resourceId, Optional<Double> weeklyHours) {
        this.resourceId = resourceId;
        this.weeklyHours = weeklyHours;
    }

    public long getResourceId() {
        return resourceId;
    }

    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }
}
