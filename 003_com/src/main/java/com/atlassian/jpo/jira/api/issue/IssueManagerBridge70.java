/*
 * Wraps Jira's IssueManager for version 7.0 and later so callers can create, load and update
 * issues through the IssueManagerBridge interface. Each method delegates to the single injected
 * manager. Both update overloads pass false as the last argument to updateIssue, and the
 * two-argument overload also fixes the event option to DO_NOT_DISPATCH.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.event.type.EventDispatchOption;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.IssueManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class IssueManagerBridge70 implements IssueManagerBridge
{

    private final IssueManager issueManager;

    @Autowired
    public IssueManagerBridge70(IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    @Override
    public Issue createIssueObject(final ApplicationUser remoteUser, final Issue issue) throws CreateException
    {
        return issueManager.createIssueObject(remoteUser, issue);
    }

    @Override
    public Issue updateIssueObject(final ApplicationUser remoteUser, final MutableIssue issue)
    {
        // No event is dispatched for this update, so callers that need event listeners to see the
        // change must use the overload that takes an EventDispatchOption.
        return issueManager.updateIssue(remoteUser, issue, EventDispatchOption.DO_NOT_DISPATCH, false);
    }

    @Override
    public MutableIssue getMutableIssue(final long issueId)
    {
        return issueManager.getIssueObject(issueId);
    }

    @Override
    public Issue updateIssueObject(final ApplicationUser remoteUser, final MutableIssue issue, final EventDispatchOption dispatchEvent)
    {
        // Performs the same update as the two-argument form, except that the caller chooses
        // whether and how an event is dispatched.
        return issueManager.updateIssue(remoteUser, issue, dispatchEvent, false);
    }
}
