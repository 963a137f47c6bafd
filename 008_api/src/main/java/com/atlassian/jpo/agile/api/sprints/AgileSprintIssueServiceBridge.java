package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import java.util.Collection;
import java.util.Set;

/**
 * A service that can manipulate what sprint an issue is in.
 *
 */
public interface AgileSprintIssueServiceBridge
{
   /** update an issue service to the sprint with the given id */
   public void moveIssuesToSprint(ApplicationUser user,
									 long sprintId,
									 Set<Issue> issues)
     throws AgileServiceOutcomeException, AgileNotAvailableException;
   
   /** update an issue service to remove it from any sprint it is in */
   public void moveIssuesToBacklog(ApplicationUser user, Set<Issue> issues)
     throws AgileServiceOutcomeException, AgileNotAvailableException;

   /** returns all of the sprints this issue is in*/
   public Collection<Long> getSprintsForIssue(ApplicationUser user, Issue issue)
   		throws AgileServiceOutcomeException, AgileNotAvailableException;
}
