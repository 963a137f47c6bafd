/*
 * Links an issue to an epic, and unlinks it again, by calling the agile plugin's EpicService
 * through a BundleServiceServiceResultHandler. Each public method hands the handler a small
 * callback, and the handler runs it against the EpicService instance. The callback builds a link
 * or unlink request that carries the current user and a one-issue set. Neither method returns a
 * value, and the checked exceptions they declare can only come from perform, since the callbacks
 * throw none.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.issuelink.EpicService;
import com.atlassian.greenhopper.service.issuelink.IssueLinkRequest;
import com.atlassian.greenhopper.service.issuelink.IssueUnlinkRequest;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.common.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.google.common.collect.Sets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridgeCloud")
@SupportedVersions(minInclusive = "1000.0")
public class AgileEpicLinkManagerServiceBridgeCloud implements AgileEpicLinkManagerServiceBridge
{
    /**
     * This is read inside each callback, so the user recorded on a request is the one current when
     * the handler runs that callback.
     */
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final BundleServiceServiceResultHandler serviceResultHandler;

    @Autowired
    AgileEpicLinkManagerServiceBridgeCloud(
        final BundleServiceAccessorProvider bundleServiceAccessorProvider,
        final JiraAuthenticationContext jiraAuthenticationContext
    )
    {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        // The handler is bound to the EpicService class name and shared by both methods; it is
        // built here rather than injected.
        this.serviceResultHandler = new BundleServiceServiceResultHandler(bundleServiceAccessorProvider, EpicService.class.getName());
    }

    @Override
    public void associateIssueWithEpic(final Issue epic, final Issue toAssociate) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<EpicService, ServiceResult>()
        {
            @Override
            public ServiceResult getServiceResult(final EpicService epicService)
            {
                // The single issue is wrapped in a one-element set because the link request takes
                // a set of issues; it is linked to epic on behalf of the current user.
                return epicService.addIssuesToEpic(IssueLinkRequest.linkEpic(jiraAuthenticationContext.getUser(), epic, Sets.newHashSet(toAssociate)));
            }
        });
    }

    /**
     * No epic argument is needed, because the unlink request names only the user and the issue.
     */
    @Override
    public void removeIssueFromEpic(final Issue toRemove) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<EpicService, ServiceResult>()
        {
            @Override
            public ServiceResult getServiceResult(final EpicService epicService)
            {
                // Uses the same one-element set as associateIssueWithEpic, and the current user is
                // read when the handler invokes this callback.
                return epicService.removeEpicFromIssues(IssueUnlinkRequest.unlinkEpic(jiraAuthenticationContext.getUser(), Sets.newHashSet(toRemove)));
            }
        });
    }
}
