/*
 * Carries a team id, person id and optional weekly hours for a resource; instances come only from
 * the static create method, since the constructor is private, and no setters exist.
 */
package com.atlassian.jpo.resource;

import com.google.common.base.Optional;

/**
 * Resource Request
 */
public class ResourceRequest {

    private final long teamId;
    private final long personId;
    private Optional<Double> weeklyHours;

    private ResourceRequest(long teamId, long personId, Optional<Double> weeklyHours) {
        this.teamId = teamId;
        this.personId = personId;
        this.weeklyHours = weeklyHours;
    }

    public long getTeamId() {
        return teamId;
    }

    public long getPersonId() {
        return personId;
    }

    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }

    /**
     * Values pass through unchecked, so a null weekly-hours Optional is stored as given.
     */
    public static ResourceRequest create(long teamId, long personId, Optional<Double> weeklyHours) {

        ResourceRequest instance = new ResourceRequest(teamId, personId, weeklyHours);

        return instance;
    }
}
