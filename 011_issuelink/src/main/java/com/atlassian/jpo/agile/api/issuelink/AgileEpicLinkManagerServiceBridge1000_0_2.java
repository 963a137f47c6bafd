/*
 * Links an issue to an epic and unlinks an issue from its epic through the agile add-on's
 * EpicService, which is looked up from another plugin bundle when each call runs rather than
 * injected. Each operation wraps its request in an anonymous Action and hands it to one shared
 * BundleServiceServiceResultHandler, whose perform call supplies the service and is where the
 * declared exceptions can arise. Requests are made as the user in the current authentication
 * context, and the bridge is marked for versions from 1000.0.2 up.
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

@Component ("com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridge1000_0_2")
@SupportedVersions (minInclusive = "1000.0.2")
public class AgileEpicLinkManagerServiceBridge1000_0_2 implements AgileEpicLinkManagerServiceBridge {

    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final BundleServiceServiceResultHandler serviceResultHandler;

    @Autowired
    AgileEpicLinkManagerServiceBridge1000_0_2(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider,
            final JiraAuthenticationContext jiraAuthenticationContext) {

        this.jiraAuthenticationContext = jiraAuthenticationContext;
        // The service is named by its fully qualified class name as a string, so this text must
        // match the EpicService type used in the actions below.
        this.serviceResultHandler = new BundleServiceServiceResultHandler(bundleServiceAccessorProvider, "com.atlassian.greenhopper.service.issuelink.EpicService");
    }

    @Override
    public void associateIssueWithEpic(final Issue epic, final Issue toAssociate) throws AgileNotAvailableException, AgileServiceOutcomeException {
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<EpicService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(EpicService epicService) {
                // The request takes a set of issues, so the single issue is wrapped in a
                // one-element set, with the epic as the link target.
                return epicService.addIssuesToEpic(
                        IssueLinkRequest.linkEpic(
                                jiraAuthenticationContext.getUser(),
                                epic,
                                Sets.newHashSet(toAssociate)
                        )
                );
            }
        });
    }

    @Override
    public void removeIssueFromEpic(final Issue toRemove) throws AgileNotAvailableException, AgileServiceOutcomeException {
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<EpicService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(EpicService epicService) {
                // No epic is passed, because the unlink request only names the issues whose epic
                // link is removed.
                return epicService.removeEpicFromIssues(
                        IssueUnlinkRequest.unlinkEpic(
                                jiraAuthenticationContext.getUser(),
                                Sets.newHashSet(toRemove)
                        )
                );
            }
        });
    }


}
