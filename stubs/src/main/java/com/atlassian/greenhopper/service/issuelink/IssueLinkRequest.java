// Stand-in for the agile add-on's request to link issues to an epic.
package com.atlassian.greenhopper.service.issuelink;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Set;

public class IssueLinkRequest
{
    final ApplicationUser user;
    final Issue epic;
    final Set<Issue> issues;

    private IssueLinkRequest(ApplicationUser user, Issue epic, Set<Issue> issues)
    {
        this.user = user;
        this.epic = epic;
        this.issues = issues;
    }

    public static IssueLinkRequest linkEpic(ApplicationUser user, Issue epic, Set<Issue> issues)
    {
        return new IssueLinkRequest(user, epic, issues);
    }
}
