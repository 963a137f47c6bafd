/*
 * Lists and looks up host projects, filtered by the current user's permission: create-issue access
 * checks CREATE_ISSUES, and any other access checks BROWSE_PROJECTS. listProjects walks all
 * projects in the manager's order and drops those lacking access, those with excluded ids, and
 * those whose key and name both miss the query. It stops at maxResults, flagging that more exist.
 */
package com.alnono.roadmap.jira.common.components.extension.projects;

import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.extensions.projects.ListProjectResult;
import com.alnono.roadmap.common.extensions.projects.ProjectAccess;
import com.alnono.roadmap.common.extensions.projects.ProjectExtension;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Lists the host projects the current user has the asked access to.
 */
@Component
public class JiraProjectExtension implements ProjectExtension {

    private final ProjectManager projectManager;
    private final PermissionManager permissionManager;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public JiraProjectExtension(ProjectManager projectManager, PermissionManager permissionManager,
            JiraAuthenticationContext authenticationContext) {
        this.projectManager = projectManager;
        this.permissionManager = permissionManager;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public ListProjectResult listProjects(ProjectAccess projectAccess, String queryString, Integer maxResults,
            Set<Long> excludedIds, boolean loadRequiredFields) {
        List<ListProjectResult.ProjectData> found = Lists.newArrayList();
        boolean moreAvailable = false;
        // The permission check runs first for every project, before the cheaper id and query
        // filters.
        for (Project project : projectManager.getProjectObjects()) {
            // A null excludedIds set excludes nothing.
            if (!hasAccess(projectAccess, project) || (excludedIds != null && excludedIds.contains(project.getId()))
                    || !matches(project, queryString)) {
                continue;
            }
            // The cap is checked only when another matching project turns up, so the flag means at
            // least one more match exists: maxResults 2 with three matches adds two and sets the
            // flag, and a null maxResults means no cap.
            if (maxResults != null && found.size() >= maxResults) {
                moreAvailable = true;
                break;
            }
            found.add(toData(project));
        }
        return new ListProjectResult(found, moreAvailable);
    }

    @Override
    public ListProjectResult getDefaultedProject(ProjectAccess projectAccess, Long projectId,
            boolean loadRequiredFields) {
        // A null id, an unknown project or missing access all give the empty result.
        Project project = projectId != null ? projectManager.getProjectObj(projectId) : null;
        if (project == null || !hasAccess(projectAccess, project)) {
            return ListProjectResult.EMPTY;
        }
        return new ListProjectResult(ImmutableList.of(toData(project)), false);
    }

    private boolean hasAccess(ProjectAccess projectAccess, Project project) {
        ProjectPermissionKey permission = projectAccess == ProjectAccess.CreateIssues
                ? ProjectPermissions.CREATE_ISSUES : ProjectPermissions.BROWSE_PROJECTS;
        // Checked against the user logged in at the time of the call.
        return permissionManager.hasPermission(permission, project, authenticationContext.getLoggedInUser());
    }

    private static boolean matches(Project project, String queryString) {
        // A null query matches every project.
        if (queryString == null) {
            return true;
        }
        // Substring match on lower-cased text: the query "ab" matches key "PAB" or name "Lab", and
        // an empty query matches every project.
        String query = queryString.toLowerCase();
        return project.getKey().toLowerCase().contains(query) || project.getName().toLowerCase().contains(query);
    }

    private static ListProjectResult.ProjectData toData(Project project) {
        return new ListProjectResult.ProjectData(project.getId(), project.getKey(), project.getName());
    }
}
