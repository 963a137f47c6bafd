/*
 * Wraps a non-null project template key string as a value object. Equality and hashing rest on
 * that string alone, and three predefined constants supply its only instances.
 */
package com.atlassian.jpo.jira.api.project;

import com.google.common.base.Preconditions;

public class ProjectTemplateKey
{
    /**
     * These three fields are the only instances, since the constructor is private. Callers hand
     * one of them to getKey for project creation.
     */
    public static ProjectTemplateKey JIRA_CORE_TASK_MANAGEMENT = new ProjectTemplateKey("com.atlassian.jira-core-project-templates:jira-core-task-management");
    public static ProjectTemplateKey JIRA_CORE_PROJECT_MANAGEMENT = new ProjectTemplateKey("com.atlassian.jira-core-project-templates:jira-core-project-management");
    public static ProjectTemplateKey JIRA_CORE_PROCESS_MANAGEMENT = new ProjectTemplateKey("com.atlassian.jira-core-project-templates:jira-core-process-management");

    private final String key;

    private ProjectTemplateKey(String key)
    {
        // A null key fails at once with a NullPointerException from checkNotNull.
        this.key = Preconditions.checkNotNull(key);
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The exact class is checked, so null or any other type gives false before the cast.
        if (o == null || getClass() != o.getClass()) return false;

        ProjectTemplateKey that = (ProjectTemplateKey) o;


        // Only the key decides equality, which matches hashCode, so equal keys always hash alike.
        if (! key.equals(that.key)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }
}
