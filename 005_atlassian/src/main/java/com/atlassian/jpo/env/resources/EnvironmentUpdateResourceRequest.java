/*
 * Input for updating the resource with the given id, where only weekly hours can be supplied.
 * Unlike DefaultResource, the constructor does not check for a null Optional.
 */
package com.atlassian.jpo.env.resources;

import com.google.common.base.Optional;

public class EnvironmentUpdateResourceRequest {
    private final long id;
    private final Optional<Double> weeklyHours;

    public EnvironmentUpdateResourceRequest(long id, Optional<Double> weeklyHours) {
        this.id = id;
        this.weeklyHours = weeklyHours;
    }

    public long getId() {
        return id;
    }

    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }
}
