/*
 * Creates issues through the injected IssueManager behind the IssueManagerBridge interface, for
 * versions from 7.0. The constructor stores the manager once, and createIssueObject hands the
 * acting user and issue through unchanged.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions (minInclusive = "7.0")
public class IssueManagerBridge70Impl implements IssueManagerBridge
{
    private final IssueManager issueManager;

    @Autowired
    public IssueManagerBridge70Impl(final IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    @Override
    public Issue createIssueObject(final ApplicationUser applicationUser, final Issue issue) throws CreateException
    {
        // A CreateException from the manager reaches the caller unchanged; nothing is caught or
        // retried here.
        return issueManager.createIssueObject(applicationUser, issue);
    }
}
