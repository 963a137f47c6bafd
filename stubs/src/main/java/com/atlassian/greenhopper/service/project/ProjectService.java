// Stand-in for the agile add-on's project service: sets up a project (with its lead) in the host's projects.
package com.atlassian.greenhopper.service.project;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.project.Project;

public class ProjectService
{
    public ServiceOutcome<Project> createProject(User user, String name, String key, String description, String leadUserName,
                                                 String url, Long assigneeType, Long avatarId, ProjectType projectType)
    {
        // The project type and the user are dropped, so no board is created and no permission is
        // checked, unlike the agile add-on, which sets up a board of that kind.
        return createProject(user, name, key, description, leadUserName, url, assigneeType, avatarId);
    }

    /**
     * Refuses a key that another project already has.
     */
    public ServiceOutcome<Project> createProject(User user, String name, String key, String description, String leadUserName,
                                                 String url, Long assigneeType, Long avatarId)
    {
        final InMemoryHost host = InMemoryHost.get();
        if (host.projectByKey(key) != null)
        {
            return ServiceOutcome.error("gh.project.create.error.key.exists");
        }
        final Project project = new Project(host.nextId(), key, name);
        project.setDescription(description);
        project.setProjectLead(host.user(leadUserName));
        project.setUrl(url);
        project.setAssigneeType(assigneeType);
        project.setAvatarId(avatarId);
        host.projects.put(project.getId(), project);
        return ServiceOutcome.ok(project);
    }
}
