package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.env.persons.Person;
import com.google.common.base.Optional;

/**
 * Deep because it also contains the person.
 */
public interface DeepResource {
    long getId();

    /**
     * Holds the full Person, not just the person id that Resource carries.
     */
    Person getPerson();

    Optional<Double> getWeeklyHours();
}
