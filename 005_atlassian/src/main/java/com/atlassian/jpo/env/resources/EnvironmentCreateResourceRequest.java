/*
 * Input for creating a resource: team id, person id and optional weekly hours.
 */
package com.atlassian.jpo.env.resources;

import com.google.common.base.Optional;

public interface EnvironmentCreateResourceRequest {
    long getTeamId();

    long getPersonId();

    Optional<Double> getWeeklyHours();
}
