package com.atlassian.jpo.env.projects;

import com.google.common.collect.ImmutableList;

import java.util.Set;

/**
 * Extends JiraProject with the project's versions and the ids of the issue types and statuses
 * valid for it.
 */
public interface DeepJiraProject extends JiraProject {
    /**
     * @return a JIRA versions for this project. Order is not guaranteed
     */
    ImmutableList<JiraVersion> getVersions();

    /**
     *
     * @return a set of ids for issue types valid for this project
     */
    Set<String> getIssueTypeIds();

    /**
     *
     * @return a set of ids for issue statuses valid for this project
     */
    Set<String> getIssueStatusIds();
}
