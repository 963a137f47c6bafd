/*
 * Sets an issue's assignee or reporter for version 7.0 and later, where MutableIssue accepts an
 * ApplicationUser directly. Each method passes its argument through unchanged, while the
 * counterpart below 7.0 converts the user first.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.IssueHelperBridge70")
@SupportedVersions(minInclusive = "7.0")
public class IssueHelperBridge70 implements IssueHelperBridge
{

    @Override
    public void setAssignee(final MutableIssue issue, final ApplicationUser assignee)
    {
        issue.setAssignee(assignee);
    }

    @Override
    public void setReporter(final MutableIssue issue, final ApplicationUser reporter)
    {
        issue.setReporter(reporter);
    }
}
