package com.atlassian.jpo.env.test.utils;

import com.atlassian.jira.project.Project;

/**
 * Project definition which has cleanup operations to run after the project has been used.
 */
public interface DisposableProjectDefinition extends ProjectDefinition
{
    /*
     * Clean up any resources used by the project.
     */
    void cleanup(Project project) throws Exception;
}
