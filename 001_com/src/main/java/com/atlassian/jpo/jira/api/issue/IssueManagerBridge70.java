/*
 * Creates an issue object through IssueManager on Jira 7.0 and later, the range just above
 * IssueManagerBridge61. The injected IssueManager is held for the bean's lifetime, and
 * CreateException is propagated unchanged.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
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
    public IssueManagerBridge70(final IssueManager issueManager)
    {
        this.issueManager = issueManager;
    }

    @Override
    public Issue createIssueObject(final ApplicationUser user, final Issue originalIssue) throws CreateException
    {
        // There is no conversion step: the ApplicationUser is passed as received.
        return issueManager.createIssueObject(user, originalIssue);
    }
}
