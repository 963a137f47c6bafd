// Stand-in for the host view of one issue's links.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LinkCollection
{
    private final Issue issue;
    private final List<IssueLink> links;

    public LinkCollection(final Issue issue, final List<IssueLink> links)
    {
        this.issue = issue;
        this.links = links;
    }

    public Set<IssueLinkType> getLinkTypes()
    {
        final Set<IssueLinkType> types = new LinkedHashSet<IssueLinkType>();
        for (final IssueLink link : links)
        {
            types.add(link.getIssueLinkType());
        }
        return types;
    }

    public List<Issue> getOutwardIssues(final String linkTypeName)
    {
        final List<Issue> issues = new ArrayList<Issue>();
        for (final IssueLink link : links)
        {
            if (link.getSourceId().equals(issue.getId()) && link.getIssueLinkType().getName().equals(linkTypeName))
            {
                issues.add(link.getDestinationObject());
            }
        }
        return issues;
    }

    public List<Issue> getInwardIssues(final String linkTypeName)
    {
        final List<Issue> issues = new ArrayList<Issue>();
        for (final IssueLink link : links)
        {
            if (link.getDestinationId().equals(issue.getId()) && link.getIssueLinkType().getName().equals(linkTypeName))
            {
                issues.add(link.getSourceObject());
            }
        }
        return issues;
    }

    public Collection<Issue> getAllIssues()
    {
        final Set<Issue> issues = new LinkedHashSet<Issue>();
        for (final IssueLink link : links)
        {
            issues.add(link.getSourceId().equals(issue.getId()) ? link.getDestinationObject() : link.getSourceObject());
        }
        return issues;
    }
}
