// Stand-in for the host project permission key.
package com.atlassian.jira.security.plugin;

public final class ProjectPermissionKey
{
    private final String key;

    public ProjectPermissionKey(final String key)
    {
        this.key = key;
    }

    public String permissionKey()
    {
        return key;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ProjectPermissionKey && key.equals(((ProjectPermissionKey) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return key;
    }
}
