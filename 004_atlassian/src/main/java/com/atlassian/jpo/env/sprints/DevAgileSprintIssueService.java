/*
 * Accepts requests to move issues into a sprint or back to the backlog and discards them, so
 * callers continue as if the move worked while no issue changes.
 */
package com.atlassian.jpo.env.sprints;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.sprints.DevAgileSprintIssueService")
class DevAgileSprintIssueService implements EnvironmentAgileSprintIssueService
{
    @Override
    public void moveIssuesToSprint(long agileSprintId, Set<Long> issueIds) throws EnvironmentServiceException
    {
    //do nothing in dev-env
    }

    @Override
    public void moveIssuesToBacklog(Set<Long> issueIds) throws EnvironmentServiceException
    {
        //do nothing in dev-env
    }
}
