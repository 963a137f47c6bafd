package com.atlassian.jpo.dev.utils.it;

import com.atlassian.jira.project.Project;

import java.util.List;

/**
 * Test body for withProjects; projects arrive in definition order and are all deleted afterwards.
 */
public interface TestWithProjects {

    /**
     * Executes a test using the projects created by a list of {@link com.atlassian.jpo.dev.utils.it.ProjectDefinition}.
     * @param projects a list of {@link com.atlassian.jira.project.Project}
     * @throws Exception if the test fails
     */
    void runWith(List<Project> projects) throws Exception;
}
