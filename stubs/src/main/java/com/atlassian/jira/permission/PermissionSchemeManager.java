// Stand-in for the host permission scheme manager.
package com.atlassian.jira.permission;

public class PermissionSchemeManager
{
    private int flushes;

    /** The host drops its cached scheme entities; the in-memory host has no cache, it only counts the calls. */
    public void flushSchemeEntities()
    {
        flushes++;
    }

    public int getFlushCount()
    {
        return flushes;
    }
}
