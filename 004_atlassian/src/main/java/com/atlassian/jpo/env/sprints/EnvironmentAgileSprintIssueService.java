/*
 * Moves a set of issues, given by id, either into one agile sprint or back to the backlog; both
 * calls may throw EnvironmentServiceException.
 */
package com.atlassian.jpo.env.sprints;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.Set;

public interface EnvironmentAgileSprintIssueService
{
    void moveIssuesToSprint(long agileSprintId, Set<Long> issueIds) throws EnvironmentServiceException;

    void moveIssuesToBacklog(Set<Long> issueIds) throws EnvironmentServiceException;
}
