package com.atlassian.jpo.person;

import com.atlassian.rm.teams.api.person.EnrichedPerson;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;

/**
 * Holds no state; both accessors throw UnsupportedOperationException on every call, so nothing can
 * read a person or JIRA user through this type.
 */
public class DefaultEnrichedPerson implements EnrichedPerson
{
    public DefaultEnrichedPerson()
    {
    }

    @Override
    public Person getPerson()
    {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Optional<JiraUser> getJiraUser()
    {
        throw new UnsupportedOperationException("Not implemented");
    }
}
