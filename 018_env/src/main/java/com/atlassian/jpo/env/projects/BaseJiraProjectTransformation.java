/*
 * Turns Jira projects into the plugin's project types as a Guava function, so it can drive lazy
 * transforms. For each project it looks up the medium-size avatar URL. It then passes the project
 * and that URL to a subclass factory, which picks the concrete type.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.project.Project;
import com.google.common.base.Function;

abstract class BaseJiraProjectTransformation<TJiraProjectType extends JiraProject, TJiraProjectImpl extends TJiraProjectType> implements Function<Project, TJiraProjectType>
{
    private final AvatarService jiraAvatarService;

    BaseJiraProjectTransformation(AvatarService avatarService)
    {
        jiraAvatarService = avatarService;
    }

    @Override
    public TJiraProjectType apply(Project project)
    {
        return createNewInstance(project, jiraAvatarService.getProjectAvatarURL(project, Avatar.Size.MEDIUM).toString());
    }

    protected abstract TJiraProjectImpl createNewInstance(Project project, String avatarUrl);
}
