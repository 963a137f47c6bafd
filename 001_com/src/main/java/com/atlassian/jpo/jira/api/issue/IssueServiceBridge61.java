/*
 * Forwards each IssueServiceBridge call to Jira's IssueService for versions below 6.4, converting
 * every ApplicationUser argument to a directory user first. Because the upper bound is exclusive,
 * 6.3 falls here while 6.4 goes to IssueServiceBridge64. Callers follow IssueService's two-step
 * pattern: a validate method builds a result object, which is then passed to create, update or
 * transition.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge Implementation for {@link IssueServiceBridge} API.
 * It supports all API versions up to (but not including) 6.4.
 * For more details visit the original {@link IssueService} interface.
 */
@Component("com.atlassian.jpo.jira.api.issue.IssueServiceBridge61")
@SupportedVersions(maxExclusive = "6.4")
public class IssueServiceBridge61 implements IssueServiceBridge
{
    /**
     * The single injected IssueService that all methods delegate to; the class adds no state of
     * its own.
     */
    private final IssueService issueService;

    @Autowired
    public IssueServiceBridge61(final IssueService issueService)
    {
        this.issueService = issueService;
    }

    @Override
    public IssueService.IssueResult getIssue(@Nullable final ApplicationUser user, final String issueKey)
    {
        // The user is marked nullable and goes through the same conversion as every other user
        // argument.
        return issueService.getIssue(ApplicationUsers.toDirectoryUser(user), issueKey);
    }

    @Override
    public IssueService.CreateValidationResult validateCreate(final ApplicationUser user, final IssueInputParameters issueInputParameters)
    {
        return issueService.validateCreate(ApplicationUsers.toDirectoryUser(user), issueInputParameters);
    }

    @Override
    public IssueService.IssueResult create(final ApplicationUser user, final IssueService.CreateValidationResult createValidationResult)
    {
        // Expects the result of validateCreate or validateSubTaskCreate; that result carries the
        // checked input, so create takes no IssueInputParameters.
        return issueService.create(ApplicationUsers.toDirectoryUser(user), createValidationResult);
    }

    @Override
    public IssueService.UpdateValidationResult validateUpdate(final ApplicationUser user, final Long issueId, final IssueInputParameters issueInputParameters)
    {
        return issueService.validateUpdate(ApplicationUsers.toDirectoryUser(user), issueId, issueInputParameters);
    }
    
    @Override
    public IssueService.IssueResult update(final ApplicationUser user, final IssueService.UpdateValidationResult updateValidationResult)
    {
        // Takes the result from validateUpdate, in the same way create takes one from
        // validateCreate.
        return issueService.update(ApplicationUsers.toDirectoryUser(user), updateValidationResult);
    }

    @Override
    public IssueService.TransitionValidationResult validateTransition(final ApplicationUser user, final Long issueId, final int actionId, final IssueInputParameters issueInputParameters)
    {
        return issueService.validateTransition(ApplicationUsers.toDirectoryUser(user), issueId, actionId, issueInputParameters);
    }

    @Override
    public IssueService.IssueResult transition(final ApplicationUser user, final IssueService.TransitionValidationResult transitionValidationResult)
    {
        // Takes the result of validateTransition, in which actionId chose the workflow transition.
        return issueService.transition(ApplicationUsers.toDirectoryUser(user), transitionValidationResult);
    }

    @Override
    public IssueService.CreateValidationResult validateSubTaskCreate(final ApplicationUser reporter, final Long parentId, final IssueInputParameters issueInputParameters)
    {
        // Sub-task validation takes the parent issue id, and its CreateValidationResult feeds the
        // same create method as a normal issue.
        return issueService.validateSubTaskCreate(ApplicationUsers.toDirectoryUser(reporter), parentId, issueInputParameters);
    }

    @Override
    public IssueInputParameters newIssueInputParameters()
    {
        // Needs no user, so it is forwarded with nothing to convert.
        return issueService.newIssueInputParameters();
    }
}
