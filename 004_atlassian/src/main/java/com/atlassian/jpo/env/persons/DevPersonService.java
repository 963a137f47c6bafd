/*
 * A Spring bean keyed by its class name that stores nothing. Creation returns 0, lookups find no
 * one, and deletion reports success, so these calls do not reflect each other's effects.
 */
package com.atlassian.jpo.env.persons;

import com.atlassian.jpo.env.EnvironmentTeamManagementNotAvailableException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component(DevPersonService.KEY)
public class DevPersonService implements EnvironmentPersonService
{
    public static final String KEY = "com.atlassian.jpo.env.persons.DevPersonService";

    @Override
    public long createPerson(PersonDescription personDescription) throws EnvironmentTeamManagementNotAvailableException
    {
        // Nothing is stored, so getPerson(0) stays absent even right after this returns 0.
        return 0;
    }

    @Override
    public Optional<Person> getPerson(long id)
    {
        return Optional.absent();
    }

    @Override
    public ImmutableMap<Long, Person> getPersons(Set<Long> ids)
    {
        // The ids are ignored, and an empty immutable map is returned even for ids that
        // createPerson handed out.
        return ImmutableMap.of();
    }

    @Override
    public boolean deletePerson(long id) throws EnvironmentTeamManagementNotAvailableException
    {
        // Returns true for any id, including ids that were never created.
        return true;
    }
}
