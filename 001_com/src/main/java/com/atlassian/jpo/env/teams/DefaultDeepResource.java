/*
 * Immutable DeepResource value pairing an id with a Person and an optional weekly-hours figure.
 * The constructor runs the person and the hours through Validation.notNull, which may throw
 * DataValidationException, and the getters only return the stored fields.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

public class DefaultDeepResource implements DeepResource
{
    private final long id;
    private final Person person;
    private final Optional<Double> weeklyHours;

    public DefaultDeepResource(final long id, final Person person, final Optional<Double> weeklyHours) throws DataValidationException
    {
        this.id = id;
        this.person = Validation.notNull(person);
        // An unknown weekly figure goes in as an absent Optional rather than as null.
        this.weeklyHours = Validation.notNull(weeklyHours);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public Person getPerson()
    {
        return person;
    }

    @Override
    public Optional<Double> getWeeklyHours()
    {
        return weeklyHours;
    }
}
