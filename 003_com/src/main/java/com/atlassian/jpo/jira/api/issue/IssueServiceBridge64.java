/*
 * Routes issue lookup, creation, update, workflow transitions, sub-task validation and assignment
 * through Jira's IssueService for version 6.4 and later, passing each ApplicationUser straight to
 * the service. Validate methods produce results that callers then pass to create, update or
 * transition. Create and update validation also check the resolve-issues permission when fix
 * versions are supplied, adding a field error rather than throwing. Assignment combines validation
 * and the change, throwing IssueAssignmentException on either failure.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.IssueServiceBridge64")
@SupportedVersions(minInclusive = "6.4")
public class IssueServiceBridge64 implements IssueServiceBridge
{
    /**
     * Performs every issue operation, with the user passed through unconverted.
     */
    private final IssueService issueService;
    /**
     * Used only for the resolve-issues check on fix versions.
     */
    private final PermissionManager permissionManager;

    @Autowired
    public IssueServiceBridge64(final IssueService issueService, final PermissionManager permissionManager)
    {
        this.issueService = issueService;
        this.permissionManager = permissionManager;
    }

    @Override
    public IssueService.IssueResult getIssue(final ApplicationUser user, final String issueKey)
    {
        return issueService.getIssue(user, issueKey);
    }

    @Override
    public IssueService.IssueResult getIssue(@Nullable final ApplicationUser user, final Long issueId)
    {
        return issueService.getIssue(user, issueId);
    }

    @Override
    public IssueService.CreateValidationResult validateCreate(final ApplicationUser user, final IssueInputParameters issueInputParameters)
    {
        final IssueService.CreateValidationResult validationResult = issueService.validateCreate(user, issueInputParameters);
        // Jira's validation runs first because the permission check needs the issue it builds, and
        // it returns the same result object with any extra error added.
        return checkAdditionalPermissions(user, issueInputParameters, validationResult);
    }

    @Override
    public IssueService.IssueResult create(final ApplicationUser user, final IssueService.CreateValidationResult createValidationResult)
    {
        // Expects the result from validateCreate, whose error collection may include the
        // fix-version error.
        return issueService.create(user, createValidationResult);
    }

    @Override
    public IssueService.UpdateValidationResult validateUpdate(final ApplicationUser user, final Long issueId, final IssueInputParameters issueInputParameters)
    {
        final IssueService.UpdateValidationResult validationResult = issueService.validateUpdate(user, issueId, issueInputParameters);
        // Applies the same fix-version check to updates, against the issue that validation
        // prepared.
        return checkAdditionalPermissions(user, issueInputParameters, validationResult);
    }

    @Override
    public IssueService.IssueResult update(final ApplicationUser user, final IssueService.UpdateValidationResult updateValidationResult)
    {
        return issueService.update(user, updateValidationResult);
    }

    @Override
    public IssueService.TransitionValidationResult validateTransition(final ApplicationUser user, final Long issueId, final int actionId, final IssueInputParameters issueInputParameters)
    {
        // Transition validation is passed straight to the service, with no fix-version check.
        return issueService.validateTransition(user, issueId, actionId, issueInputParameters);
    }

    @Override
    public IssueService.IssueResult transition(final ApplicationUser user, final IssueService.TransitionValidationResult transitionValidationResult)
    {
        return issueService.transition(user, transitionValidationResult);
    }

    @Override
    public IssueService.CreateValidationResult validateSubTaskCreate(final ApplicationUser reporter, final Long parentId, final IssueInputParameters issueInputParameters)
    {
        // Sub-task validation likewise has no fix-version check, and the reporter is the user the
        // service validates as.
        return issueService.validateSubTaskCreate(reporter, parentId, issueInputParameters);
    }

    @Override
    public IssueInputParameters newIssueInputParameters()
    {
        return issueService.newIssueInputParameters();
    }

    @Override
    public void setAssignee(final ApplicationUser user, final long issueId, final String assigneeId) throws IssueAssignmentException
    {
        // The validation and the change must both succeed, and on success the method simply
        // returns.
        final IssueService.AssignValidationResult validationResult = issueService.validateAssign(user, issueId, assigneeId);
        if (validationResult.isValid())
        {
            // assign takes the validation result rather than the assignee id, so it cannot be
            // called without validating first.
            final IssueService.IssueResult result = issueService.assign(user, validationResult);
            if (!result.isValid())
            {
                throw new IssueAssignmentException(result.getErrorCollection());
            }
        }
        else
        {
            // A validation failure stops here, before assign runs.
            throw new IssueAssignmentException(validationResult.getErrorCollection());
        }
    }

    // Setting fix versions additionally requires the resolve issues permission
    private <T extends IssueService.IssueValidationResult> T checkAdditionalPermissions(ApplicationUser user, IssueInputParameters inputParameters, T validationResult)
    {
        // Any non-null fix version ids trigger the check, even an empty array; only null, meaning
        // fix versions were not supplied, or no issue built by validation skips it. Permission is
        // checked on the issue Jira built during validation.
        if (inputParameters.getFixVersionIds()!=null && validationResult.getIssue()!=null && !permissionManager.hasPermission(ProjectPermissions.RESOLVE_ISSUES, validationResult.getIssue(), user))
        {
            validationResult.getErrorCollection().addError("fixVersions", "Resolve issue permissions required to set fix version.");
        }
        return validationResult;
    }
}
