package com.atlassian.jpo.env.projects;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.List;

/**
 * The ById lookups silently drop unknown or hidden IDs. A result can therefore be shorter than its
 * input, and its positions need not match the positions of projectIds. getVersionIdsForProjects
 * returns one flat list, so a version ID in it can't be traced back to its project from the result
 * alone.
 */
public interface EnvironmentProjectService
{
    /**
     * Takes no filter, unlike findProjects, which requires a search phrase.
     */
    List<JiraProject> getProjects() throws EnvironmentServiceException;

    /**
     * Returns the matching projects.
     * @param phrasePrefixes A mandatory search string that will be matched against project names and keys.
     * @return Projects that match the prefix.
     * @throws com.atlassian.jpo.env.EnvironmentServiceException
     */
    List<JiraProject> findProjects(final String phrasePrefixes) throws EnvironmentServiceException;

    /**
     * @return The total number of projects that the user can choose (parents and standalones)
     * @throws EnvironmentServiceException if the operation fails
     */
    long getProjectCount() throws EnvironmentServiceException;

    /**
     * Given an iterable collection of project ids return all of the relevant JiraProjects
     * If a given project can not be found or the user lacks the relevant permission to see the project
     * then the project id will be ignored <br>
     * @param projectIds
     * @return The projects that correspond to this list of ids and that the user has the relevant permissions to see
     * @throws EnvironmentServiceException if the operation fails
     */
    List<JiraProject> getProjectsById(Iterable<Long> projectIds) throws EnvironmentServiceException;

    /**
     * Given an iterable collection of project ids return all of the relevant DeepJiraProjects
     * If a given project can not be found or the user lacks the relevant permission to see the project
     * then the project id will be ignored <br>
     * @param projectIds
     * @return The projects that correspond to this list of ids and that the user has the relevant permissions to see
     * @throws EnvironmentServiceException if the operation fails
     */
    List<DeepJiraProject> getDeepProjectsById(Iterable<Long> projectIds) throws EnvironmentServiceException;

    /**
     * Given a list of project IDs, create a flat list of all version IDs related to the projects.
     * If a given project can not be found or the user lacks the relevant permission to see the project
     * then the project id will be ignored <br>
     *
     * @param projectIds
     * @return All version IDs that are associated to the projects.
     * @throws EnvironmentServiceException if the operation fails
     */
    List<Long> getVersionIdsForProjects(Iterable<Long> projectIds) throws EnvironmentServiceException;
}
