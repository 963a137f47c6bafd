package com.atlassian.jpo.env.test.utils;

import com.atlassian.jira.project.Project;

/**
 * Implement to create project instances for test use.
 */
public interface ProjectDefinition
{
    /**
     * Any exception thrown while building the project reaches the caller.
     */
    Project instantiate(WiredTestUtils testUtils) throws Exception;
}
