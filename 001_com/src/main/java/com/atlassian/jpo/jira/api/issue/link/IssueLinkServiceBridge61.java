/*
 * Implements IssueLinkServiceBridge for versions below 7.0 by delegating each call to the injected
 * IssueLinkService. Every method takes an ApplicationUser and converts it with
 * ApplicationUsers.toDirectoryUser before the call, because that is the user form this service
 * takes here. Results come back unchanged. Adding links is a two-step flow: validateAddIssueLinks
 * produces a result that addIssueLinks then consumes.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class IssueLinkServiceBridge61 implements IssueLinkServiceBridge
{
    private final IssueLinkService issueLinkService;

    @Autowired
    public IssueLinkServiceBridge61(final IssueLinkService issueLinkService)
    {
        this.issueLinkService = issueLinkService;
    }

    @Override
    public IssueLinkService.AddIssueLinkValidationResult validateAddIssueLinks(final ApplicationUser user,
            final Issue issue,
            final Long issueLinkTypeId, final Direction direction, final Collection<String> linkKeys,
            final boolean excludeSystemLinks)
    {
        // Only the user is converted. The link type id, direction, target keys and
        // excludeSystemLinks flag are forwarded untouched.
        return issueLinkService.validateAddIssueLinks(ApplicationUsers.toDirectoryUser(user), issue, issueLinkTypeId,
                direction, linkKeys, excludeSystemLinks);
    }

    @Override
    public void addIssueLinks(final ApplicationUser user, final IssueLinkService.AddIssueLinkValidationResult result)
    {
        // Expects the result returned by validateAddIssueLinks. The user is converted again here,
        // so passing the same ApplicationUser to both calls keeps them consistent.
        issueLinkService.addIssueLinks(ApplicationUsers.toDirectoryUser(user), result);
    }

    @Override
    public IssueLinkService.DeleteIssueLinkValidationResult validateDelete(final ApplicationUser user,
            final Issue issue,
            final IssueLink issueLink)
    {
        // Only validates the delete, and returns the service's result to the caller as is.
        return issueLinkService.validateDelete(ApplicationUsers.toDirectoryUser(user), issue, issueLink);
    }

    @Override
    public IssueLinkService.IssueLinkResult getIssueLinks(final ApplicationUser user, final Issue issue)
    {
        // Returns the service's link result for the issue as seen by the converted user.
        return issueLinkService.getIssueLinks(ApplicationUsers.toDirectoryUser(user), issue);
    }
}
