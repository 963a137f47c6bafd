/*
 * Contract for adding an issue to an epic or taking it out of its epic; both calls may throw
 * AgileNotAvailableException or AgileServiceOutcomeException.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

public interface AgileEpicLinkManagerServiceBridge
{
    void associateIssueWithEpic(Issue issue, Issue epic)
            throws AgileNotAvailableException, AgileServiceOutcomeException;

    void removeIssueFromEpic(Issue issue)
            throws AgileNotAvailableException, AgileServiceOutcomeException;
}
