/*
 * Exposes the product's issue-link service through IssueLinkServiceBridge for versions from 7.0.
 * Adding links takes two steps: validateAddIssueLinks checks the request and returns a result
 * object, which the caller then passes to addIssueLinks. validateDelete and getIssueLinks forward
 * to the injected service directly, with their arguments unchanged.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions (minInclusive = "7.0")
public class IssueLinkServiceBridge70Impl implements IssueLinkServiceBridge
{
    private final IssueLinkService issueLinkService;

    @Autowired
    public IssueLinkServiceBridge70Impl(final IssueLinkService issueLinkService)
    {
        this.issueLinkService = issueLinkService;
    }

    @Override
    public IssueLinkService.AddIssueLinkValidationResult validateAddIssueLinks(final ApplicationUser user, final Issue sourceIssue, final Long linkTypeId,
            final Direction direction, final Collection<String> destinationIssues, final boolean requiresViewPermission)
    {
        // The link type id, direction, destination issue strings and view-permission flag all go
        // to the service as given.
        return issueLinkService.validateAddIssueLinks(user, sourceIssue, linkTypeId, direction, destinationIssues, requiresViewPermission);
    }

    // Takes the result produced by validateAddIssueLinks. It is forwarded without being checked
    // here, so the service alone decides what happens with a result that holds errors.
    @Override
    public void addIssueLinks(final ApplicationUser user, final IssueLinkService.AddIssueLinkValidationResult validationResult)
    {
        issueLinkService.addIssueLinks(user, validationResult);
    }

    // The third argument is an IssueLink, the link being considered for removal, whatever its
    // parameter name says; it goes to the service as given.
    @Override
    public IssueLinkService.DeleteIssueLinkValidationResult validateDelete(final ApplicationUser user, final Issue sourceIssue,
            final IssueLink destinationIssue)
    {
        return issueLinkService.validateDelete(user, sourceIssue, destinationIssue);
    }

    @Override
    public IssueLinkService.IssueLinkResult getIssueLinks(final ApplicationUser user, final Issue sourceIssue)
    {
        return issueLinkService.getIssueLinks(user, sourceIssue);
    }
}
