// Stand-in for a host project role.
package com.atlassian.jira.security.roles;

/**
 * Has no description, unlike Jira's ProjectRole.
 */
public class ProjectRole
{
    private final Long id;
    private final String name;

    public ProjectRole(final Long id, final String name)
    {
        this.id = id;
        this.name = name;
    }

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
