/*
 * Extends the basic project with the project's versions, converted to plugin version objects once,
 * at construction.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * Default implementation of DeepJiraProject.
 */
class DefaultDeepJiraProject extends DefaultJiraProject implements DeepJiraProject
{
    private final ImmutableList<JiraVersion> jiraVersions;

    DefaultDeepJiraProject(Project project, @Nullable String avatarUrl)
    {
        super(project, avatarUrl);

        Collection<Version> versions = project.getVersions();

        Iterable<JiraVersion> versionIterable = Iterables.transform(versions, new JiraVersionTransformation());
        // Copying the lazy transform into an immutable list runs the conversion now. Later calls
        // to getVersions therefore return the same snapshot without going back to the Jira
        // project.
        jiraVersions = ImmutableList.copyOf(versionIterable);
    }

    @Override
    public ImmutableList<JiraVersion> getVersions()
    {
        return jiraVersions;
    }
}
