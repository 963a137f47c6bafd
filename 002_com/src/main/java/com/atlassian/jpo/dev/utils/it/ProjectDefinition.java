package com.atlassian.jpo.dev.utils.it;

import com.atlassian.jira.project.Project;

/**
 * Called by withProject and withProjects as admin, with the Agile licence check off.
 */
public interface ProjectDefinition {

    /**
     * Creates a project to be used by the current integration test
     * @return the created project
     * @throws Exception if project could not be created
     */
    Project instantiate() throws Exception;

}
