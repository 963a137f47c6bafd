/*
 * Adapts a Jira Project to the JiraProject interface by holding it and forwarding id and name
 * lookups to it.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.project.Project;

class WrappedJiraProject implements JiraProject {
    private final Project project;

    WrappedJiraProject(final Project project) {
        this.project = project;
    }

    @Override
    public long getId() {
        return project.getId();
    }

    @Override
    public String getName() {
        return project.getName();
    }
}
