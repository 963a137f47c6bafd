/*
 * Immutable value holding a host project's id, key, name and avatar URL, set once in the
 * constructor and returned unchanged by the JiraProject getters. No argument is checked, so any of
 * the strings may be null.
 */
package com.atlassian.jpo.env.projects;

/**
 * A host project as the environment hands it on.
 */
public class DefaultJiraProject implements JiraProject
{
    private final long id;
    private final String key;
    private final String name;
    private final String avatarUrl;

    public DefaultJiraProject(final long id, final String key, final String name, final String avatarUrl)
    {
        this.id = id;
        this.key = key;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getAvatarUrl()
    {
        return avatarUrl;
    }
}
