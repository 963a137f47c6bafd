/*
 * Produces projects that carry their version lists, passing on the avatar URL that the base class
 * resolves. The project service uses it for projects requested by id.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.project.Project;

class JiraDeepProjectTransformation extends BaseJiraProjectTransformation<DeepJiraProject, DefaultDeepJiraProject>
{
    JiraDeepProjectTransformation(AvatarService avatarService)
    {
        super(avatarService);
    }

    @Override
    protected DefaultDeepJiraProject createNewInstance(Project project, String avatarUrl)
    {
        return new DefaultDeepJiraProject(project, avatarUrl);
    }
}
