/*
 * Pairing of an optional person record with an optional host user, where either side may be
 * absent.
 */
package com.atlassian.jpo.person;

import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;

public interface UnifiedPerson
{
    Optional<Person> getPerson();

    Optional<JiraUser> getJiraUser();
}
