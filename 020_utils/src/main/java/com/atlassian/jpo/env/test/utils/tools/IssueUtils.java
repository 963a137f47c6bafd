/*
 * Declares test helpers that fetch, create and close Jira issues on behalf of a given user,
 * including subtasks and stories. Issue types are passed as this package's own IssueType, and
 * getIssueType resolves one to Jira's issue type for a project.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public interface IssueUtils {

    Issue getIssue(ApplicationUser loggedInUser, long id);

    Issue createIssue(Project project, ApplicationUser user, IssueType type);

    Issue createIssue(Project project, ApplicationUser user, IssueType type, long parentId);

    /**
     * The callback lets a caller adjust the issue input before creation.
     */
    Issue createIssue(Project project, ApplicationUser user, IssueType type, long parentId, IssueInputCallback noInternalComment);

    /**
     * Deprecated because it names the type as a free-form String rather than this package's
     * IssueType.
     */
    @Deprecated
    Issue createIssue(Project project, ApplicationUser user, String type, long parentId, IssueInputCallback noInternalComment);

    Issue createSubtask(Project project, ApplicationUser user, long parentId);

    /**
     * adminUser is a boxed Long and so may be null.
     */
    Issue createSubtask(Project project, ApplicationUser user, IssueType type, long parentId, Long adminUser, IssueInputCallback noInternalComment);

    Issue createSubtask(Project project, ApplicationUser user, String type, long parentId, Long adminUser, IssueInputCallback noInternalComment);

    /**
     * Declares a checked Exception, so callers must catch or rethrow it.
     */
    Issue createStory(Project project, ApplicationUser storyOwner, String storyTitle) throws Exception;

    Issue createStory(Project project, ApplicationUser storyOwner, String storyTitle, IssueInputCallback noInternalComment) throws Exception;

    com.atlassian.jira.issue.status.Status closeIssue(ApplicationUser user, Issue storyIssue);

    /**
     * Maps the package IssueType to the matching Jira issue type within the given project.
     */
    com.atlassian.jira.issue.issuetype.IssueType getIssueType(Project project, IssueType type);
}
