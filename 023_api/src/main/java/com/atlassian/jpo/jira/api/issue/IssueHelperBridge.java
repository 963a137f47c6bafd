package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Sets the people of an issue the way the running host version expects.
 */
public interface IssueHelperBridge
{
    void setAssignee(MutableIssue issue, ApplicationUser assignee);

    void setReporter(MutableIssue issue, ApplicationUser reporter);
}
