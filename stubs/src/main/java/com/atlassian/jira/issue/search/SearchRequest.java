// Stand-in for the host saved filter.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;

public class SearchRequest implements SharedEntity
{
    private Long id;
    private final Query query;
    private final ApplicationUser owner;
    private final String name;
    private final String description;
    private SharePermissions permissions = SharePermissions.PRIVATE;

    public SearchRequest(final Query query, final ApplicationUser owner, final String name, final String description)
    {
        this.query = query;
        this.owner = owner;
        this.name = name;
        this.description = description;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(final Long id)
    {
        this.id = id;
    }

    public Query getQuery()
    {
        return query;
    }

    public ApplicationUser getOwner()
    {
        return owner;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public SharePermissions getPermissions()
    {
        return permissions;
    }

    public void setPermissions(final SharePermissions permissions)
    {
        this.permissions = permissions;
    }
}
