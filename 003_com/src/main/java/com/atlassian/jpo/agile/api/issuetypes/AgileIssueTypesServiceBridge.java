/*
 * Declares lookups of the story and epic issue types; both can throw AgileNotAvailableException or
 * AgileServiceOutcomeException instead of returning.
 */
package com.atlassian.jpo.agile.api.issuetypes;

import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

/**
 * API for bridging the issue types Agile manages.
 */
public interface AgileIssueTypesServiceBridge
{
    IssueType getStoryIssueType() throws AgileNotAvailableException, AgileServiceOutcomeException;

    IssueType getEpicIssueType() throws AgileNotAvailableException, AgileServiceOutcomeException;
}
