package com.atlassian.jpo.env.issuetypes;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Resolves issue type names and icons from its ids and determines if they are sub tasks.
 */
public interface EnvironmentIssueTypeService {

    /**
     * Get issue types of projects.
     */
    Collection<IssueType> getIssueTypesForProjects(List<Long> ids);

    /**
     * Get issue types by id.
     */
    List<IssueType> getIssueTypes(IssueTypeIdsRequest issueTypeIdssRequest);

    /**
     * Get all issue types of the whole application.
     */
    List<IssueType> getAllIssueTypes();

    /**
     * Get all issue types that are not sub tasks of the whole application.
     */
    List<IssueType> getAllNonSubTaskIssueTypes();

    /**
     * Get epic issue type.
     */
    Optional<IssueType> getEpicIssueType();

    /**
     * Get all sub-task issue types of the whole application.
     */
    Set<IssueType> getAllSubTaskIssueTypes();
}
