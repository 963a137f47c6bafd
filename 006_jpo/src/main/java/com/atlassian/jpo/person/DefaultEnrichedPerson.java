/*
 * Immutable pairing of a person with its optional user, handed back unchanged by the two getters.
 */
package com.atlassian.jpo.person;

import com.atlassian.rm.teams.api.person.EnrichedPerson;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;

/**
 * A person with its JIRA user, if it has one.
 */
public class DefaultEnrichedPerson implements EnrichedPerson
{
    private final Person person;
    private final Optional<JiraUser> jiraUser;

    /**
     * Nothing is checked here, so null arguments are stored as given and an absent user must be
     * passed as an absent Optional.
     */
    public DefaultEnrichedPerson(final Person person, final Optional<JiraUser> jiraUser)
    {
        this.person = person;
        this.jiraUser = jiraUser;
    }

    @Override
    public Person getPerson()
    {
        return person;
    }

    @Override
    public Optional<JiraUser> getJiraUser()
    {
        return jiraUser;
    }
}
