/*
 * Data shared by every resource type: optional weekly hours.
 */
package com.atlassian.rm.teams.api.resource;

import com.google.common.base.Optional;

public interface ResourceData {

    Optional<Double> getWeeklyHours();
}
