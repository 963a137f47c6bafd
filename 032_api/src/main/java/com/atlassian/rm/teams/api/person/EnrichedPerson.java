/*
 * Pairs a stored person with the Jira user linked to it, if there is one.
 */
package com.atlassian.rm.teams.api.person;

import com.google.common.base.Optional;

public interface EnrichedPerson {

    Person getPerson();

    Optional<JiraUser> getJiraUser();
}
