/*
 * Wraps issue retrieval, creation, update, transition and sub-task creation in a
 * validate-then-execute pattern: each validate method returns a result object that the matching
 * create, update or transition call consumes, so validation must run first. Issues can be fetched
 * by key or by id, and the user may be null there. setAssignee reports failure through
 * IssueAssignmentException, whose ErrorCollection holds the details.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;

import javax.annotation.Nullable;

public interface IssueServiceBridge {

    IssueService.IssueResult getIssue(@Nullable ApplicationUser user, String key);

    IssueService.IssueResult getIssue(@Nullable ApplicationUser user, Long issueId);

    IssueService.CreateValidationResult validateCreate(ApplicationUser user, IssueInputParameters parameters);

    IssueService.IssueResult create(ApplicationUser user, IssueService.CreateValidationResult validationResult);

    IssueService.UpdateValidationResult validateUpdate(ApplicationUser user, Long issueId, IssueInputParameters parameters);

    IssueService.IssueResult update(ApplicationUser user, IssueService.UpdateValidationResult validationResult);

    IssueService.TransitionValidationResult validateTransition(ApplicationUser user, Long issueId, int transitionActionId, IssueInputParameters parameters);

    IssueService.IssueResult transition(ApplicationUser user, IssueService.TransitionValidationResult validationResult);

    IssueService.CreateValidationResult validateSubTaskCreate(ApplicationUser user, Long issueId, IssueInputParameters parameters);

    /**
     * Builds the parameter object that the validate methods take.
     */
    IssueInputParameters newIssueInputParameters();

    void setAssignee(ApplicationUser applicationUser, long issueId, String assignee) throws IssueAssignmentException;
}
