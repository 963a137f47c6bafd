/*
 * Immutable Resource implementation that links a team and a person, with optional weekly hours,
 * under one id.
 */
package com.atlassian.jpo.env.resources;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

public class DefaultResource implements Resource {
    private final long id;
    private final long teamId;
    private final long personId;
    private final Optional<Double> weeklyHours;

    /**
     * The ids are stored unchecked. weeklyHours goes through Validation.notNull, so missing hours
     * must be passed as Optional.absent rather than null; the constructor declares
     * DataValidationException for this check.
     */
    public DefaultResource(long id, long teamId, long personId, Optional<Double> weeklyHours) throws DataValidationException {
        this.id = id;
        this.teamId = teamId;
        this.personId = personId;
        this.weeklyHours = Validation.notNull(weeklyHours);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getTeamId() {
        return teamId;
    }

    @Override
    public long getPersonId() {
        return personId;
    }

    @Override
    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }
}
