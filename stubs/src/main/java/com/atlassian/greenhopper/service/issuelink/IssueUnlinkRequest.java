// Stand-in for the agile add-on's request to unlink issues from their epic.
package com.atlassian.greenhopper.service.issuelink;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Set;

public class IssueUnlinkRequest
{
    final ApplicationUser user;
    final Set<Issue> issues;

    private IssueUnlinkRequest(ApplicationUser user, Set<Issue> issues)
    {
        this.user = user;
        this.issues = issues;
    }

    public static IssueUnlinkRequest unlinkEpic(ApplicationUser user, Set<Issue> issues)
    {
        return new IssueUnlinkRequest(user, issues);
    }
}
