/*
 * Adds one issue to an epic for Agile 6.7.5 onward by giving a BundleServiceServiceResultHandler
 * an action that calls addIssuesToEpic as the current user. The handler is created once per bridge
 * and addressed by the EpicService interface name. It is the handler that turns the ServiceResult
 * into success or an exception; this class catches nothing itself.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.issuelink.EpicService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.collect.Sets;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge interface to add a story to an epic.
 * <p>
 * PO needs to link stories to epics.
 * <p>
 * This bridge implementation is valid for Agile from 6.7.5 version.
 */
@Component("com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridge675")
@SupportedVersions(minInclusive = "6.7.5") /* Agile */
public class AgileEpicLinkManagerServiceBridge675 implements AgileEpicLinkManagerServiceBridge {

    /**
     * Kept as a field but read only in the constructor, to build the handler.
     */
    private final BundleContext bundleContext;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final BundleServiceServiceResultHandler serviceResultHandler;

    @Autowired
    AgileEpicLinkManagerServiceBridge675(final BundleContext bundleContext,
                                         final JiraAuthenticationContext jiraAuthenticationContext) {
        this.bundleContext = bundleContext;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.serviceResultHandler = new BundleServiceServiceResultHandler(this.bundleContext, "com.atlassian.greenhopper.service.issuelink.EpicService");
    }

    @Override
    public void associateIssueWithEpic(final Issue epic, final Issue toAssociate) throws AgileNotAvailableException, AgileServiceOutcomeException {
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<EpicService, ServiceResult>() {

            @Override
            public ServiceResult getServiceResult(final EpicService epicService) {
                // The user from getUser() is passed as returned, not converted to a directory
                // user. The issue goes in a one-element set, and the ServiceResult is returned for
                // the handler to inspect.
                return epicService.addIssuesToEpic(jiraAuthenticationContext.getUser(), epic, Sets.newHashSet(toAssociate));
            }
        });
    }
}
