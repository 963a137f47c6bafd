// Stand-in for the host issue link type manager, over the in-memory host link types.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.InMemoryHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IssueLinkTypeManager
{
    public Collection<IssueLinkType> getIssueLinkTypes(final boolean excludeSystemLinks)
    {
        final List<IssueLinkType> types = new ArrayList<IssueLinkType>();
        for (final IssueLinkType type : InMemoryHost.get().issueLinkTypes.values())
        {
            if (!excludeSystemLinks || !type.isSystemLinkType())
            {
                types.add(type);
            }
        }
        return types;
    }

    public IssueLinkType getIssueLinkType(final Long id)
    {
        return InMemoryHost.get().issueLinkTypes.get(id);
    }
}
