package com.atlassian.jpo.env.issuetypes;

import com.atlassian.jpo.env.EnvironmentEntityNotFoundException;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

/**
 * Missing types are dropped silently by getIssueTypes rather than thrown, so callers compare the
 * result size with what they asked for.
 */
public interface EnvironmentIssueTypeService {

    /**
     * Retrieve any standard and sub-task issue types in the given project IDs.  Do not return issuetypes if issues of that
     * type do not exist in the projects.
     */
    Collection<IssueType> getIssueTypesForProjects(final List<Long> projectIds) throws EnvironmentEntityNotFoundException;

    /**
     * Retrieve mapping of names to issue IDs, requesting based on either id+project id or name.  If any issue type is not found
     * then it does not appear in the returned list, so check the size of the result.  Do not return duplicates.
     */
    List<IssueType> getIssueTypes(final IssueTypeIdsRequest request) throws EnvironmentEntityNotFoundException;

    /**
     * Absent when no epic issue type exists; callers must handle that case.
     */
    Optional<IssueType> getEpicIssueType();
}
