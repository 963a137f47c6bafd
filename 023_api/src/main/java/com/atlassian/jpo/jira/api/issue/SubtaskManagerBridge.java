package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.issue.Issue;

/**
 * Links sub-tasks to their parents as the current user.
 */
public interface SubtaskManagerBridge
{
    void createSubTaskIssueLink(Issue parent, Issue subtask) throws CreateException;

    void changeParent(Issue subTask, Issue newParentTask) throws RemoveException, CreateException;
}
