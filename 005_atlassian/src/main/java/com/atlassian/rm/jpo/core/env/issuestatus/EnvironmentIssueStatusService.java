/*
 * Contract for looking up issue statuses, either all of them or those matching a set of ids, and
 * for sorting status ids into completed and incomplete groups.
 */
package com.atlassian.rm.jpo.core.env.issuestatus;

import com.atlassian.jpo.common.validation.DataValidationException;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface EnvironmentIssueStatusService
{
    public List<IssueStatus> getAllIssueStatuses() throws DataValidationException;

    public List<IssueStatus> getIssueStatuses( Set<String> nonEmptyStatusIds ) throws DataValidationException;

    /**
     * These ids are Long, while IssueStatus.getId returns a String, so callers comparing the two
     * must convert.
     */
    public Collection<Long> getCompletedStatuses();

    public Collection<Long> getIncompletedStatuses();

    boolean isStatusCompleted( IssueStatus status );
}
