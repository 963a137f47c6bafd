// Stand-in for the host issue link manager, over the in-memory host links.
package com.atlassian.jira.issue.link;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;

import java.util.ArrayList;
import java.util.List;

public class IssueLinkManager
{
    /** Linking is on when the host option "jira.option.issuelinking" is "true". */
    public boolean isLinkingEnabled()
    {
        return "true".equals(InMemoryHost.get().properties.get("jira.option.issuelinking"));
    }

    public List<IssueLink> getOutwardLinks(final Long sourceIssueId)
    {
        final List<IssueLink> links = new ArrayList<IssueLink>();
        for (final IssueLink link : InMemoryHost.get().issueLinks.values())
        {
            if (link.getSourceId().equals(sourceIssueId))
            {
                links.add(link);
            }
        }
        return links;
    }

    public List<IssueLink> getInwardLinks(final Long destinationIssueId)
    {
        final List<IssueLink> links = new ArrayList<IssueLink>();
        for (final IssueLink link : InMemoryHost.get().issueLinks.values())
        {
            if (link.getDestinationId().equals(destinationIssueId))
            {
                links.add(link);
            }
        }
        return links;
    }

    public IssueLink getIssueLink(final Long sourceId, final Long destinationId, final Long issueLinkTypeId)
    {
        for (final IssueLink link : getOutwardLinks(sourceId))
        {
            if (link.getDestinationId().equals(destinationId) && link.getLinkTypeId().equals(issueLinkTypeId))
            {
                return link;
            }
        }
        return null;
    }

    /**
     * Stores the link without recording change history, unlike the host, which logs the new link
     * on both issues.
     */
    public IssueLink createIssueLink(final Long sourceId, final Long destinationId, final IssueLinkType issueLinkType)
    {
        final IssueLink existing = getIssueLink(sourceId, destinationId, issueLinkType.getId());
        if (existing != null)
        {
            return existing;
        }
        final IssueLink link = new IssueLink(InMemoryHost.get().nextId(), sourceId, destinationId, issueLinkType);
        InMemoryHost.get().issueLinks.put(link.getId(), link);
        return link;
    }

    /**
     * Only drops the link from the host map and ignores who removed it, while the host also
     * records the unlink in the linked issues' change history.
     */
    public void removeIssueLink(final IssueLink issueLink)
    {
        InMemoryHost.get().issueLinks.remove(issueLink.getId());
    }

    public void changeIssueLinkType(final IssueLink issueLink, final IssueLinkType swapLinkType, final User remoteUser)
    {
        InMemoryHost.get().issueLinks.get(issueLink.getId()).setIssueLinkType(swapLinkType);
    }
}
