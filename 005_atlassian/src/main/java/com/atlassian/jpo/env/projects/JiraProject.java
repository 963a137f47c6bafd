package com.atlassian.jpo.env.projects;

/**
 * Interface for environment specific JIRA projects that are safe to use within shell code.
 * The implementations will typically wrap the implementation-specific JIRA project class.
 */
public interface JiraProject
{
    /**
     * @return The unique ID for the project.
     */
    long getId();

    /**
     * @return The key for the project that makes it visually distinctive from all other projects in this JIRA.
     */
    String getKey();

    /**
     * @return The name of the project. This must be non-null, but can be a key if there is no other choice.
     */
    String getName();
    
    /**
     * @return The URL for the project avatar.
     */
    String getAvatarUrl();
}
