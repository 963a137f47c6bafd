/*
 * Declares sprint operations delegated to Agile for a given user: create with issues, delete,
 * fetch by id, search by board and states, velocities per board, and update. Every method may
 * throw AgileServiceOutcomeException or AgileNotAvailableException, the same two exceptions the
 * service handlers raise.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Set;

/**
 * Interface that provides Sprint-related methods that delegate to Agile
 */
public interface AgileSprintServiceBridge
{
    AgileSprint createSprint(ApplicationUser user, Long boardId, AgileSprint sprint, Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

    void deleteSprint(ApplicationUser user, long id)
            throws AgileNotAvailableException, AgileServiceOutcomeException;

    /**
     * Returns a Guava Optional, so callers must handle an absent sprint rather than test for null.
     */
    Optional<AgileSprint> getSprint(
            ApplicationUser user,
            long id)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

    List<AgileSprint> findSprints(
            ApplicationUser user,
            long boardId,
            Set<AgileSprint.State> states)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

    ImmutableMap<Long,Double> getSprintVelocities(
            ApplicationUser user,
            Long boardId)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

    AgileSprint updateSprint(
            ApplicationUser user,
            AgileSprint sprint)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

}
