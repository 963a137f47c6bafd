/*
 * Declares the Jira IssueService operations for reading, creating and updating issues as a given
 * user; writes take two steps, where a validate call turns input parameters into a validation
 * result that is then passed to create or update.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;

import javax.annotation.Nullable;

public interface IssueServiceBridge {

    /**
     * The user may be null; the issue is found by key, not id.
     */
    IssueService.IssueResult getIssue(@Nullable ApplicationUser user, String issueKey);

    IssueService.CreateValidationResult validateCreate(final ApplicationUser user, final IssueInputParameters issueInputParameters);

    IssueService.IssueResult create(final ApplicationUser user, final IssueService.CreateValidationResult validationResult);

    IssueService.UpdateValidationResult validateUpdate(final ApplicationUser user, final Long id, final IssueInputParameters issueInputParameters);

    IssueService.IssueResult update(final ApplicationUser user, IssueService.UpdateValidationResult result);

    /**
     * Returns a create validation result, so it feeds create like validateCreate does.
     */
    IssueService.CreateValidationResult validateSubTaskCreate(final ApplicationUser user, final Long parentIssueId, final IssueInputParameters issueInputParameters);
}
