// Stand-in for the host issue link.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.Issue;

/**
 * Has no sequence number, unlike the host's link, which uses one to order a parent's sub-tasks.
 */
public class IssueLink
{
    private final Long id;
    private final Long sourceId;
    private final Long destinationId;
    private IssueLinkType issueLinkType;

    public IssueLink(final Long id, final Long sourceId, final Long destinationId, final IssueLinkType issueLinkType)
    {
        this.id = id;
        this.sourceId = sourceId;
        this.destinationId = destinationId;
        this.issueLinkType = issueLinkType;
    }

    public Long getId()
    {
        return id;
    }

    public Long getSourceId()
    {
        return sourceId;
    }

    public Long getDestinationId()
    {
        return destinationId;
    }

    public Issue getSourceObject()
    {
        return InMemoryHost.get().issues.get(sourceId);
    }

    public Issue getDestinationObject()
    {
        return InMemoryHost.get().issues.get(destinationId);
    }

    public Long getLinkTypeId()
    {
        return issueLinkType.getId();
    }

    public IssueLinkType getIssueLinkType()
    {
        return issueLinkType;
    }

    public void setIssueLinkType(final IssueLinkType issueLinkType)
    {
        this.issueLinkType = issueLinkType;
    }
}
