/*
 * Sets the assignee of the issue with the given id, naming the assignee by a string id.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;

public interface EnvironmentIssueAssigneeService
{
    void setAssignee(long issueId, String assigneeId) throws EnvironmentServiceException;
}
