/*
 * Spring component that implements IssueServiceBridge by handing each call straight to the
 * injected Jira IssueService, with no added logic. Issue writes take two steps: a validate method
 * checks the user and input parameters, and its result object is then passed to create or update.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean and marked as supported from version 6.4 inclusive.
 */
@Component
@SupportedVersions(minInclusive = "6.4")
public class IssueServiceBridge64 implements IssueServiceBridge {
    private final IssueService issueService;

    @Autowired
    public IssueServiceBridge64(final IssueService issueService) {
        this.issueService = issueService;
    }

    @Override
    public IssueService.IssueResult getIssue(final ApplicationUser user, final String key) {
        return issueService.getIssue(user, key);
    }

    @Override
    public IssueService.CreateValidationResult validateCreate(final ApplicationUser user, final IssueInputParameters issueInputParameters) {
        return issueService.validateCreate(user, issueInputParameters);
    }

    /**
     * Takes a validation result rather than raw input, so callers must run validateCreate or
     * validateSubTaskCreate first.
     */
    @Override
    public IssueService.IssueResult create(final ApplicationUser user, final IssueService.CreateValidationResult createValidationResult) {
        return issueService.create(user, createValidationResult);
    }

    @Override
    public IssueService.UpdateValidationResult validateUpdate(final ApplicationUser user, final Long id, final IssueInputParameters issueInputParameters) {
        return issueService.validateUpdate(user, id, issueInputParameters);
    }

    @Override
    public IssueService.IssueResult update(final ApplicationUser user, final IssueService.UpdateValidationResult updateValidationResult) {
        // Expects the result of validateUpdate, which identified the issue by its numeric id.
        return issueService.update(user, updateValidationResult);
    }

    /**
     * Produces a CreateValidationResult, so the subtask is then created through create like any
     * other issue.
     */
    @Override
    public IssueService.CreateValidationResult validateSubTaskCreate(final ApplicationUser reporter, final Long parentIssueId, final IssueInputParameters inputParameters) {
        return issueService.validateSubTaskCreate(reporter, parentIssueId, inputParameters);
    }
}
