/*
 * Declares sprint lookups that skip permission checks: fetching one sprint by its id, and listing
 * a board's sprints filtered by a set of states.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;

public interface AgileSprintManagerBridge
{
   /**
    * Returns a Guava Optional, so callers check whether a sprint is present before reading it.
    */
   Optional<AgileSprint> getSprintWithoutPermissionCheck(long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException;

   /**
    * Unlike the lookup by id, this one can also throw AgileCustomFieldNotAvailableException, which
    * callers must catch or declare as well.
    */
   List<AgileSprint> tryFindSprintsWithoutPermissionCheck(ApplicationUser user, long boardId, Set<AgileSprint.State> states)
       throws AgileServiceOutcomeException, AgileNotAvailableException, AgileCustomFieldNotAvailableException;
}
