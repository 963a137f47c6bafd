package com.atlassian.jpo.resource;

import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

/**
 * Request object for creating a new person and then adding them as a resource to a team.
 */
public class CreatePersonAndResourceRequest {

    private final long teamId;
    private final PersonDescription personDescription;
    /**
     * Handed to the resource builders, which check it with Validation.notNull. Use
     * Optional.absent() rather than null for no hours.
     */
    private final Optional<Double> weeklyHours;

    /**
     * CTOR.
     *
     * @param teamId      team id.
     * @param personDescr person description.
     * @param weeklyHours weekly hours.
     */
    public CreatePersonAndResourceRequest(long teamId, PersonDescription personDescr, Optional<Double> weeklyHours) {
        this.teamId = teamId;
        this.personDescription = personDescr;
        this.weeklyHours = weeklyHours;
    }

    public long getTeamId() {
        return teamId;
    }

    public PersonDescription getPersonDescription() {
        return personDescription;
    }

    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }
}
