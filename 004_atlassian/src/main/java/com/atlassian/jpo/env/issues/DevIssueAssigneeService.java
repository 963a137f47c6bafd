/*
 * Accepts assignee changes and discards them: setAssignee does nothing and keeps no state for any
 * issue id or assignee.
 */
package com.atlassian.jpo.env.issues;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.issues.DevIssueAssigneeService")
public class DevIssueAssigneeService implements EnvironmentIssueAssigneeService
{
    @Override
    public void setAssignee(long issueId, String assigneeId)
    {
        // no op in dev
    }
}
