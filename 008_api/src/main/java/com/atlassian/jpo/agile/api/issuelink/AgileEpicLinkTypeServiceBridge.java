package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;

/**
 * Callers must handle AgileNotAvailableException when Agile is absent or too old.
 */
public interface AgileEpicLinkTypeServiceBridge
{
    /**
     * Returns the epic link type
     * @throws AgileNotAvailableException
     */
    public IssueLinkType getEpicLinkType() throws AgileNotAvailableException;
}
