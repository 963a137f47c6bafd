/*
 * Produces basic project views without versions from each Jira project and its resolved avatar
 * URL. The project service uses it for project lists and searches.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.project.Project;

class JiraProjectTranformation extends BaseJiraProjectTransformation<JiraProject, DefaultJiraProject>
{
    JiraProjectTranformation(AvatarService avatarService)
    {
        super(avatarService);
    }

    @Override
    protected DefaultJiraProject createNewInstance(Project project, String avatarUrl)
    {
        return new DefaultJiraProject(project, avatarUrl);
    }
}
