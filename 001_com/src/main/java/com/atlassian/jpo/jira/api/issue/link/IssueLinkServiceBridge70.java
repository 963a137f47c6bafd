/*
 * Implements IssueLinkServiceBridge for versions 7.0 and above, where IssueLinkService accepts
 * ApplicationUser directly, so each method forwards its arguments and returns the service's result
 * unchanged. The method set matches the below-7.0 bridge, which lets callers use either one
 * through the same interface. Adding links takes the result of validateAddIssueLinks and passes it
 * to addIssueLinks.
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

@Component("com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class IssueLinkServiceBridge70 implements IssueLinkServiceBridge
{
    /**
     * This is the bridge's only collaborator: all four methods call it, and the class holds no
     * other state.
     */
    private final IssueLinkService issueLinkService;

    @Autowired
    public IssueLinkServiceBridge70(final IssueLinkService issueLinkService)
    {
        this.issueLinkService = issueLinkService;
    }

    /**
     * @see IssueLinkService#validateAddIssueLinks(com.atlassian.jira.user.ApplicationUser,
     * com.atlassian.jira.issue.Issue, Long, com.atlassian.jira.issue.link.Direction, java.util.Collection, boolean)
     */
    @Override
    public IssueLinkService.AddIssueLinkValidationResult validateAddIssueLinks(final ApplicationUser user,
            final Issue issue,
            final Long issueLinkTypeId, final Direction direction, final Collection<String> linkKeys,
            final boolean excludeSystemLinks)
    {
        // Unlike the below-7.0 bridge, no user conversion is needed here, and the link type id,
        // direction, target keys and exclusion flag go through as given.
        return issueLinkService.validateAddIssueLinks(user, issue, issueLinkTypeId, direction, linkKeys,
                excludeSystemLinks);
    }

    /**
     * @see IssueLinkService#addIssueLinks(com.atlassian.jira.user.ApplicationUser,
     * com.atlassian.jira.bc.issue.link.IssueLinkService.AddIssueLinkValidationResult)
     */
    @Override
    public void addIssueLinks(final ApplicationUser user, final IssueLinkService.AddIssueLinkValidationResult result)
    {
        // Carries out the links described by a prior validation result and returns nothing.
        issueLinkService.addIssueLinks(user, result);
    }

    /**
     * @see IssueLinkService#validateDelete(com.atlassian.jira.user.ApplicationUser,
     * com.atlassian.jira.issue.Issue, IssueLink)
     */
    @Override
    public IssueLinkService.DeleteIssueLinkValidationResult validateDelete(final ApplicationUser user,
            final Issue issue,
            final IssueLink issueLink)
    {
        // Only validates deleting issueLink from issue, and returns the result to the caller as
        // is.
        return issueLinkService.validateDelete(user, issue, issueLink);
    }

    /**
     * @see IssueLinkService#getIssueLinks(com.atlassian.jira.user.ApplicationUser, com.atlassian.jira.issue.Issue)
     */
    @Override
    public IssueLinkService.IssueLinkResult getIssueLinks(final ApplicationUser user, final Issue issue)
    {
        return issueLinkService.getIssueLinks(user, issue);
    }
}
