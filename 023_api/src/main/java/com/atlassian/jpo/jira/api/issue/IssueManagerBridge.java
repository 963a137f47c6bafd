/*
 * Loads an issue by numeric id as a MutableIssue, creates an issue for a user from an Issue, and
 * updates a MutableIssue, with one update overload taking an EventDispatchOption.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.event.type.EventDispatchOption;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;

public interface IssueManagerBridge {

    MutableIssue getMutableIssue(long issueId);

    Issue createIssueObject(ApplicationUser user, Issue issue) throws CreateException;

    Issue updateIssueObject(ApplicationUser user, MutableIssue mutableIssue);

    Issue updateIssueObject(ApplicationUser user, MutableIssue mutableIssue, EventDispatchOption dispatchEvent);
}
