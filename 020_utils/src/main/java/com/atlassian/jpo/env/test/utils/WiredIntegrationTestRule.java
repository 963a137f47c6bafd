package com.atlassian.jpo.env.test.utils;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Collection of methods that can be used for basic setup/cleanup of integration tests, shared by the method and class
 * rules.
 */
interface WiredIntegrationTestRule
{
    /**
     * Get the user logged in for the test.
     */
    ApplicationUser getLoggedInUser();

    /**
     * Get the project set up for the given definition class.
     */
    Project getProject(Class<? extends ProjectDefinition> defClass);

    /**
     * Get the definition instance used for a project, which may be needed if the definition has some important information
     * stored in it.
     */
    <T extends ProjectDefinition> T getProjectDefinition(Class<T> defClass);

    /**
     * Get the complete bundle of test utility classes.
     */
    WiredTestUtils getWiredTestUtils();
}
