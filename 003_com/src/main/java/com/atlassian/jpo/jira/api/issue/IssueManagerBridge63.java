/*
 * Delegates issue creation to Jira's IssueManager through the IssueManagerBridge interface, and
 * its SupportedVersions annotation limits it to versions below 7.0.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.IssueManagerBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class IssueManagerBridge63 implements IssueManagerBridge
{
    private final IssueManager issueManager;

    @Autowired
    public IssueManagerBridge63(IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    @Override
    public Issue createIssueObject(ApplicationUser remoteUser, Issue issue) throws CreateException
    {
        // The ApplicationUser is converted to a directory user because this createIssueObject
        // overload takes that type, and any CreateException from the manager reaches the caller
        // unchanged.
        return issueManager.createIssueObject(ApplicationUsers.toDirectoryUser(remoteUser), issue);
    }
}
