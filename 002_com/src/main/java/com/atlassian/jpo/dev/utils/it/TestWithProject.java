package com.atlassian.jpo.dev.utils.it;

import com.atlassian.jira.project.Project;

/**
 * Test body for withProject; the project is deleted after it returns or throws.
 */
public interface TestWithProject {

    /**
     * Executes a test using the project created by a {@link com.atlassian.jpo.dev.utils.it.ProjectDefinition}.
     *
     * @param project a {@link com.atlassian.jira.project.Project}
     * @throws Exception if the test fails
     */
    void runWith(Project project) throws Exception;
}
