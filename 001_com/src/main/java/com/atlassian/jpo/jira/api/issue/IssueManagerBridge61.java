/*
 * Creates an issue from an existing Issue object on Jira versions below 7.0 by delegating to
 * IssueManager, with the caller's ApplicationUser converted to a directory user. Any
 * CreateException from IssueManager passes straight through.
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

@Component("com.atlassian.jpo.jira.api.issue.IssueManagerBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class IssueManagerBridge61 implements IssueManagerBridge
{

    private final IssueManager issueManager;

    @Autowired
    public IssueManagerBridge61(final IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    @Override
    public Issue createIssueObject(final ApplicationUser user, final Issue originalIssue) throws CreateException
    {
        // The user goes in as a directory user here, whereas IssueManagerBridge70 passes the
        // ApplicationUser itself.
        return issueManager.createIssueObject(ApplicationUsers.toDirectoryUser(user), originalIssue);
    }
}
