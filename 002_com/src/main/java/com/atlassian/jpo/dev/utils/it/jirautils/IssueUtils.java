/*
 * Creates test issues in a project through the issue service bridge, filling in fixed defaults and
 * letting callers adjust the input before validation. The shorter overloads delegate to the full
 * one, using a default estimate and a callback that changes nothing.
 */
package com.atlassian.jpo.dev.utils.it.jirautils;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;

public class IssueUtils {

    /**
     * Used as both the original and the remaining estimate when the caller gives none.
     */
    private static final long DEFAULT_ESTIMATE = 10;

    private final IssueService issueService;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;

    public IssueUtils(IssueService issueService, IssueServiceBridgeProxy issueServiceBridgeProxy) {
        this.issueService = issueService;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
    }

    public Issue createIssue(Project project, ApplicationUser reporter, String issueTypeId) {
        return createIssue(project, reporter, issueTypeId, DEFAULT_ESTIMATE);
    }

    public Issue createIssue(Project project, ApplicationUser reporter, String issueTypeId, long estimate) {
        return createIssue(project, reporter, issueTypeId, estimate, new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                // Standard behaviour doesn't change any parameter
            }
        });
    }

    /**
     * The reporter is also set as the assignee, and both validation and creation run as the
     * reporter. The callback runs after every default is set, so it can override any of them, such
     * as the summary.
     */
    public Issue createIssue(Project project, ApplicationUser reporter, String issueTypeId, long estimate, IssueInputCallback inputCallback) {
        IssueInputParameters issueInputParameters = issueService.newIssueInputParameters();
        issueInputParameters.setProjectId(project.getId());
        issueInputParameters.setIssueTypeId(issueTypeId);
        issueInputParameters.setSummary("Test Issue");
        issueInputParameters.setOriginalAndRemainingEstimate(estimate, estimate);
        issueInputParameters.setReporterId(reporter.getName());
        issueInputParameters.setAssigneeId(reporter.getName());
        inputCallback.apply(issueInputParameters);

        IssueService.CreateValidationResult createValidationResult =
                issueServiceBridgeProxy.get().validateCreate(reporter, issueInputParameters);
        // Invalid input throws IllegalStateException with Jira's error collection in its message,
        // and create is never reached.
        if (!createValidationResult.isValid()) {
            throw new IllegalStateException("Issue validation failed: " + createValidationResult.getErrorCollection());
        }
        IssueService.IssueResult creationResult =
                issueServiceBridgeProxy.get().create(reporter, createValidationResult);
        return creationResult.getIssue();
    }

    /**
     * Lets a test set or replace fields on the input parameters before they are validated.
     */
    public interface IssueInputCallback {
        void apply(IssueInputParameters inputParameters);
    }
}
