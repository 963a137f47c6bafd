package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Set;

/**
 * Methods named WithoutPermissionCheck do no permission check, so their results are not limited to
 * what the user may see.
 */
public interface AgileSprintServiceBridge {
  /**
   * Issues for the new sprint go in the same call, and the sprint is returned as created. boardId
   * is a boxed Long, unlike the long ids elsewhere.
   */
  public AgileSprint createSprint(ApplicationUser user, Long boardId, AgileSprint sprint, Set<Issue> issues)
      throws AgileServiceOutcomeException, AgileNotAvailableException;

  public void deleteSprint(ApplicationUser user, long sprintId)
      throws AgileNotAvailableException, AgileServiceOutcomeException;

  /**
   * Looks up a sprint by id without checking permissions
   */
  public Optional<AgileSprint> getSprintWithoutPermissionCheck(long sprintId)
      throws AgileServiceOutcomeException, AgileNotAvailableException;

  /**
   * get all the sprints of the board in the given states
   */
  public List<AgileSprint> findSprints(ApplicationUser user,
      long boardId,
      Set<AgileSprint.State> states)
      throws AgileServiceOutcomeException, AgileNotAvailableException;

  /**
   * Find all of the {@link AgileSprint sprints} by board and state, without checking permissions
   *
   * @param states set limiting the result to only those sprints having those states
   */
  public List<AgileSprint> tryFindSprintsWithoutPermissionCheck(ApplicationUser user,
      long boardId,
      Set<AgileSprint.State> states)
      throws AgileServiceOutcomeException, AgileNotAvailableException, AgileCustomFieldNotAvailableException;

  /**
   * get the sprint velocities of a board.
   */
  public ImmutableMap<Long, Double> getSprintVelocities(ApplicationUser user, Long boardId) throws AgileServiceOutcomeException,
      AgileNotAvailableException;

  /**
   * update an existing sprint.
   */
  public AgileSprint updateSprint(ApplicationUser user, AgileSprint sprint)
      throws AgileServiceOutcomeException, AgileNotAvailableException;

  /**
   * takes two sprints and swaps their location in the sprints list.
   */
  public void swapSprints(ApplicationUser user, AgileSprint sprint1, AgileSprint sprint2)
      throws AgileServiceOutcomeException, AgileNotAvailableException;
}
