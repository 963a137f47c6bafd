/*
 * Version-neutral reads of host projects: the default assignee for a project given its components,
 * and a project looked up by id. Both pass the host's checked exceptions through to callers.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.project.DefaultAssigneeException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

/**
 * Reads host projects.
 */
public interface ProjectManagerBridge
{
    ApplicationUser getDefaultAssignee(Project project, Collection<ProjectComponent> components) throws DefaultAssigneeException;

    Project getProjectObj(Long id) throws DataAccessException;
}
