/*
 * Forwards each IssueServiceBridge call unchanged to Jira's IssueService for versions 6.4 and
 * later. ApplicationUser arguments pass straight through, unlike in IssueServiceBridge61, which
 * converts them. The minInclusive bound of 6.4 meets that class's exclusive upper bound, so a
 * version such as 6.4 or 7.0 lands here. The method set mirrors IssueServiceBridge61 one for one.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge Implementation for {@link IssueServiceBridge} API.
 * It supports all API versions starting from (and including) 6.4.
 * For more details visit the original {@link IssueService} interface.
 */
@Component("com.atlassian.jpo.jira.api.issue.IssueServiceBridge64")
@SupportedVersions(minInclusive = "6.4")
public class IssueServiceBridge64 implements IssueServiceBridge
{
    /**
     * The sole dependency; every method is a one-line delegation to it.
     */
    private final IssueService issueService;

    @Autowired
    public IssueServiceBridge64(final IssueService issueService)
    {
        this.issueService = issueService;
    }
    
    @Override
    public IssueService.IssueResult getIssue(final ApplicationUser user, final String issueKey)
    {
        return issueService.getIssue(user, issueKey);
    }

    @Override
    public IssueService.CreateValidationResult validateCreate(final ApplicationUser user, final IssueInputParameters issueInputParameters)
    {
        // This is the first half of creation: the result returned here is what create needs next.
        return issueService.validateCreate(user, issueInputParameters);
    }

    @Override
    public IssueService.IssueResult create(final ApplicationUser user, final IssueService.CreateValidationResult createValidationResult)
    {
        // Takes the result of validateCreate or validateSubTaskCreate, both of which are of the
        // CreateValidationResult type.
        return issueService.create(user, createValidationResult);
    }

    @Override
    public IssueService.UpdateValidationResult validateUpdate(final ApplicationUser user, final Long issueId, final IssueInputParameters issueInputParameters)
    {
        return issueService.validateUpdate(user, issueId, issueInputParameters);
    }

    @Override
    public IssueService.IssueResult update(final ApplicationUser user, final IssueService.UpdateValidationResult updateValidationResult)
    {
        // Takes the result produced by validateUpdate, not raw input parameters.
        return issueService.update(user, updateValidationResult);
    }

    @Override
    public IssueService.TransitionValidationResult validateTransition(final ApplicationUser user, final Long issueId, final int actionId, final IssueInputParameters issueInputParameters)
    {
        return issueService.validateTransition(user, issueId, actionId, issueInputParameters);
    }

    @Override
    public IssueService.IssueResult transition(final ApplicationUser user, final IssueService.TransitionValidationResult transitionValidationResult)
    {
        // Takes the result of validateTransition, which received the issue id and the workflow
        // actionId.
        return issueService.transition(user, transitionValidationResult);
    }

    @Override
    public IssueService.CreateValidationResult validateSubTaskCreate(final ApplicationUser reporter, final Long parentId, final IssueInputParameters issueInputParameters)
    {
        // Validates a sub-task under the issue with parentId; the reporter argument is passed as
        // the acting user.
        return issueService.validateSubTaskCreate(reporter, parentId, issueInputParameters);
    }

    @Override
    public IssueInputParameters newIssueInputParameters()
    {
        // Returns fresh input parameters for the validate methods; no user is involved.
        return issueService.newIssueInputParameters();
    }
}
