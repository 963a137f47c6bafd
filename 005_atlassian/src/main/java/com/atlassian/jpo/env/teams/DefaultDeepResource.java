/*
 * Immutable DeepResource that holds a resource id together with its full Person and optional
 * weekly hours.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.env.persons.Person;
import com.google.common.base.Optional;

public class DefaultDeepResource implements DeepResource {
    private final long id;
    private final Person person;
    private final Optional<Double> weeklyHours;

    /**
     * person and weeklyHours both pass through Validation.notNull, so null is rejected for either;
     * use Optional.absent for unknown hours. The id is not checked.
     */
    public DefaultDeepResource(long id, Person person, Optional<Double> weeklyHours) throws DataValidationException {
        this.id = id;
        this.person = Validation.notNull(person);
        this.weeklyHours = Validation.notNull(weeklyHours);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Person getPerson() {
        return person;
    }

    @Override
    public Optional<Double> getWeeklyHours() {
        return weeklyHours;
    }
}
