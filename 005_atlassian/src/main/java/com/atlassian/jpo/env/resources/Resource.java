/*
 * Read view of a resource: its id, team id, person id and optional weekly hours.
 */
package com.atlassian.jpo.env.resources;

import com.google.common.base.Optional;

public interface Resource {
    long getId();

    long getTeamId();

    long getPersonId();

    Optional<Double> getWeeklyHours();
}
